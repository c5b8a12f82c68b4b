package com.calbetra.core;

/**
 * Thrown when a command is aborted by the user.
 */
public class CommandAbortedException extends Error {
	private static final long serialVersionUID = 1364881631462319962L;

	public CommandAbortedException() {
		super("Command aborted by user.");
	}
}
