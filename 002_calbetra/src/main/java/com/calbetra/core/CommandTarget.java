package com.calbetra.core;

import java.awt.Component;
import java.util.HashMap;

/**
 * Indicates that this object can respond to commands.
 */
public interface CommandTarget extends Commands {
    /**
     * A named HashMap subclass so parameter maps have their own type; keys are the PARAM_
     * constants in Commands.
     */
    class Params extends HashMap<String, Object> {
        private static final long serialVersionUID = -7932019370211589654L;
    }

    /**
     * Params may be null; AutoSaver passes null for auto-save.
     */
    void execute(Component c, String action, Params params);

    CommandHandler findHandler(String action);
}
