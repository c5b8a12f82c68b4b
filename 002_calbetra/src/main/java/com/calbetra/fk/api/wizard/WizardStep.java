/*
 * A named wizard step that validates its own data through the context provider; any problem it
 * returns keeps the wizard from moving forwards.
 */
package com.calbetra.fk.api.wizard;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.validation.Problem2;

import java.util.List;

/**
 * One step of a wizard.
 */
public interface WizardStep {

    String getName();

    /**
     * @return the errors in the data of this step; a step with errors can't be left forwards.
     */
    List<Problem2> validate(ContextProvider provider);
}
