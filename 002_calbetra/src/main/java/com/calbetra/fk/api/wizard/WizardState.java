/*
 * How a step appears in the step list: its id, its title, whether it can be reached and whether it
 * is done.
 */
package com.calbetra.fk.api.wizard;

/**
 * A step as the step list shows it: whether the user may go there and whether it is done.
 */
public interface WizardState {

    String getId();

    String getTitle();

    boolean isAccessible();

    /**
     * @return TRUE when the step was passed, FALSE when it still has to be done.
     */
    Boolean getCompleted();
}
