/*
 * Print or export request; done does nothing.
 */
package com.calbetra.fk.api.controller.request;

/**
 * Asks the desktop to print or export; handed on to its PROCESS_PRINT_OR_EXPORT command.
 */
public class PrintRequest implements RequiredAction {

    @Override
    public void done() {
    }
}
