/*
 * Singly linked chain of view commands: each step holds its command and the next step, and the
 * next step is null at the end of the chain.
 */
package com.calbetra.fk.api.controller.request;

import com.calbetra.fk.api.controller.event.ControllerCommand;

/**
 * One step of a chain of commands the controller hands to its view. The view carries out the
 * command, tells the step its response, and goes on with next().
 */
public class ActionStep {

    private final ControllerCommand command;

    private final ActionStep next;

    /**
     * Only setResponse writes this and only toString shows it; accept judges its own argument, not
     * this field.
     */
    private Object response;

    public ActionStep(ControllerCommand command, ActionStep next) {
        this.command = command;
        this.next = next;
    }

    public ControllerCommand getCommand() {
        return command;
    }

    /**
     * A step is accepted when the view carried its command out (answered {@code true}).
     */
    public boolean accept(Object response) {
        // Any answer other than Boolean.TRUE, null included, counts as not accepted.
        return Boolean.TRUE.equals(response);
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public ActionStep next() {
        return next;
    }

    @Override
    public String toString() {
        return "ActionStep[" + command + ", response=" + response + "]";
    }
}
