/*
 * Holds the set of command names that are currently enabled. Controllers switch commands on and
 * off, and views ask whether a command is allowed. Any name not in the set counts as disabled.
 */
package com.calbetra.fk.impl.controller.button;

import com.calbetra.fk.api.controller.button.ButtonConfiguration;
import com.calbetra.fk.impl.controller.Controller;
import com.calbetra.fk.impl.controller.binding.BoundItem;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The dialog commands (OK, CANCEL, RESTORE, WIZARD_NEXT, WIZARD_PREVIOUS, ...) the controller's
 * current state allows.
 */
public class ButtonConfig implements ButtonConfiguration, BoundItem, Controller.Request {

    /**
     * Insertion-ordered and duplicate-free. Enabling an enabled command keeps its place, while
     * disabling and re-enabling it moves it to the end of toString's list.
     */
    private final Set<String> enabledCommands = new LinkedHashSet<String>();

    public ButtonConfig(String... enabledCommands) {
        // Starting from ("OK", "CANCEL", "RESTORE"), exactly those three are enabled.
        this.enabledCommands.addAll(Arrays.asList(enabledCommands));
    }

    public void setEnabled(String command, boolean enabled) {
        if (enabled)
            enabledCommands.add(command);
        else
            enabledCommands.remove(command);
    }

    @Override
    public boolean isEnabled(String command) {
        // An unknown or misspelled command name reads as disabled.
        return enabledCommands.contains(command);
    }

    @Override
    public String toString() {
        return "ButtonConfig" + enabledCommands;
    }
}
