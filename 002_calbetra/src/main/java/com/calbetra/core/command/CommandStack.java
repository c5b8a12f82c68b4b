package com.calbetra.core.command;

/**
 * The commands run in a window that have not been completed yet.
 */
public interface CommandStack {

	/** @return whether the window may be closed, i.e. no command is pending */
	boolean canClose();
}
