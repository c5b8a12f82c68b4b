package com.calbetra.fk.api.wizard;

/**
 * Thrown when a wizard is asked for a move its rules don't allow (back from the first step, on
 * from the last, on from an invalid step, ...).
 */
public class InvalidWizardTransitionException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidWizardTransitionException(String message) {
        super(message);
    }

    public InvalidWizardTransitionException(String message, Throwable cause) {
        super(message, cause);
    }
}
