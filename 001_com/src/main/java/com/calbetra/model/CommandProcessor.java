package com.calbetra.model;

import java.awt.Component;

/**
 * This interface is to be implemented by commands
 * and controllers that process commands.
 */

public interface CommandProcessor extends IFCommands
{

    /**
     * This method processes a command. The source parameter refers
     * to the source of the command. This might be any GUI component.
     *  If an application processor fails because an error has occured,
     * this method might throw a CommandAbortedError.
     **/
    public void processCommand (Component source,
            String theCommand, Object commandParameter);
}
