/*
 * Enables or disables dialog buttons by command name.
 */
package com.calbetra.fk.api.controller.button;

/**
 * Which of the dialog buttons the controller's current state allows.
 */
public interface ButtonConfiguration {

    boolean isEnabled(String command);
}
