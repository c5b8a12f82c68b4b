/*
 * Checked exception carrying only a message; model actions and model requests throw it when
 * running fails.
 */
package com.calbetra.fk.api.action;

/**
 * Thrown when a model action or an action handler fails while it runs.
 */
public class ExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExecutionException(String message) {
        super(message);
    }
}
