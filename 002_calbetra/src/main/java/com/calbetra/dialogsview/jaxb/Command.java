/*
 * Holds a command text from a dialog description; toString returns that text itself, or null when
 * none is set.
 */
package com.calbetra.dialogsview.jaxb;

/**
 * A command named in a dialog description (e.g. the command run when an editor is selected).
 */
public class Command {

	private String command;

	public String getCommand() {
		return command;
	}

	@Override
	public String toString() {
		return command;
	}
}
