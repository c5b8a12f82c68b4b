/*
 * Read-only view of what an alert box needs; Alert implements it, so any alert can be handed to
 * the view as a descriptor.
 */
package com.calbetra.fk.api.alert;

/**
 * What an alert box shows: kind, title, message, button labels and the default button.
 */
public interface AlertDescriptor {

    String getTitle();

    AlertKind getAlertKind();

    String[] getOptions();

    Integer getDefaultButton();

    String getMessage();

    /** Label of the button that shows the details, or null for the default. */
    String getFirstButtonLabel();

    /** Label of the button that hides the details, or null for the default. */
    String getSecondButtonLabel();
}
