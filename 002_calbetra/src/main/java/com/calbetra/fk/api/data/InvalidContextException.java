/*
 * Checked exception carrying only a message, raised where a context or reference addresses
 * nothing.
 */
package com.calbetra.fk.api.data;

/**
 * Thrown when a context or a reference does not address anything in the model.
 */
public class InvalidContextException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidContextException(String message) {
        super(message);
    }
}
