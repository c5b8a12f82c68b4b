/*
 * Exposes the command stack through which a window reports pending commands.
 */
package com.calbetra.core.command;

/**
 * A window that keeps a {@link CommandStack}.
 */
public interface CommandStackOwner {

	CommandStack getCommandStack();
}
