/*
 * Error thrown when a command fails, carrying a message and an integer code, which the
 * one-argument constructor sets to DIRECT_MESSAGE, -1.
 */
package com.calbetra.core;

/**
 * Thrown when a command cannot complete.
 */
public class CommandFailedException extends Error {

	private static final long serialVersionUID = 8628482212642164702L;

	public static final int DIRECT_MESSAGE = -1;

	protected int code;

	public CommandFailedException(String message) {
		this(message, DIRECT_MESSAGE);
	}

	public CommandFailedException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
