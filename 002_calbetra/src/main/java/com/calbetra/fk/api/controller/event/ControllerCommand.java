/*
 * The commands an ActionStep carries for the view.
 */
package com.calbetra.fk.api.controller.event;

/**
 * Commands a controller asks its view to carry out (the command of an ActionStep).
 */
public enum ControllerCommand {
    OK,
    CANCEL,
    FORCE_CLOSE,
    LEAVE_AND_ENTER_STATE
}
