/*
 * Wraps an ordinary alert together with the validation problems that caused it, so the view gets
 * both the message text and the Problem2 objects behind it. Both lists are kept as the references
 * passed in, and either one may be null.
 */
package com.calbetra.fk.impl.alert;

import java.util.List;

import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.alert.AlertKind;
import com.calbetra.fk.api.validation.Problem2;

/**
 * An alert about problems validation found, so the view can mark them and focus the first one.
 */
public class ValidationAlert extends Alert {

    /**
     * Held exactly as passed. createValidationAlert in the controller passes the same list whose
     * texts it joined into the alert's message.
     */
    private final List<Problem2> errors;
    /**
     * The controllers shown pass null here, so any reader must handle a null list before
     * iterating.
     */
    private final List<Problem2> warnings;

    /**
     * @param errors the errors, null when there are none
     * @param warnings the warnings, null when there are none
     */
    public ValidationAlert(AlertKind kind, String title, String message, String[] options, Integer defaultButton,
            List<Problem2> errors, List<Problem2> warnings) {
        super(kind, title, message, options, defaultButton);
        this.errors = errors;
        this.warnings = warnings;
    }

    public List<Problem2> getErrors() {
        return errors;
    }

    public List<Problem2> getWarnings() {
        return warnings;
    }
}
