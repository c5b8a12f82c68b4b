package com.calbetra.fk.api.wizard;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.validation.ValidationException;

/**
 * One step of a wizard.
 */
public interface WizardStep {

    String getName();

    /**
     * Checks the data of this step; a step that throws can't be left forwards.
     */
    void validate(ContextProvider provider) throws ValidationException;
}
