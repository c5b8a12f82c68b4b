/*
 * Start request that also carries a command type telling the view what to do with the action;
 * START is the only type.
 */
package com.calbetra.fk.api.controller.request;

import com.calbetra.fk.api.data.ModelContext;

/**
 * Asks the view to do something with the application action of the given id on a context.
 */
public class CommandAction extends StartRequest {

    public enum CommandType {
        START
    }

    private final CommandType commandType;

    public CommandAction(CommandType commandType, String actionId, ModelContext actionContext) {
        super(actionId, actionContext);
        this.commandType = commandType;
    }

    public CommandType getCommandType() {
        return commandType;
    }
}
