/*
 * Named handler that reports whether it accepts an action, then handles it on a target.
 */
package com.calbetra.core;

import java.awt.Component;

public interface CommandHandler {
    String getName();

    boolean accepts(String action, CommandTarget target);

    <T extends CommandTarget> boolean handle(T target, Component c, String action, CommandTarget.Params params);
}
