/*
 * Static helpers that build and read command parameter maps and route an action to the first
 * handler in an array that accepts it.
 */
package com.calbetra.core;

import java.awt.Component;

public class CommandUtils {
    public static Object getParam(CommandTarget.Params params, String paramName) {
        // A null params map yields null for every key instead of failing.
        return params != null ? params.get(paramName) : null;
    }

    public static CommandTarget.Params createParams(String key, Object value) {
        CommandTarget.Params params = newParams();
        params.put(key, value);
        return params;
    }

    public static CommandTarget.Params newParams() {
        return new CommandTarget.Params();
    }

    /**
     * Scans in array order, so earlier handlers win; returns null when the array is null or no
     * handler accepts.
     */
    public static CommandHandler selectHandler(CommandTarget target, CommandHandler[] handlers, String action) {
        if (handlers != null) {
            for (CommandHandler h : handlers) {
                if (h.accepts(action, target)) {
                    return h;
                }
            }
        }
        return null;
    }

    public static <T extends CommandTarget> boolean dispatch(T target, CommandHandler[] handlers, Component c, String action, CommandTarget.Params params) {
        CommandHandler h = selectHandler(target, handlers, action);
        // False when no handler is selected, otherwise whatever the selected handler's handle
        // returns.
        return h != null && h.handle(target, c, action, params);
    }
}
