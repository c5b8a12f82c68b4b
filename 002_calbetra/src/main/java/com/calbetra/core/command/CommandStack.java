package com.calbetra.core.command;

/**
 * The commands run in a window that have not been completed yet.
 */
public interface CommandStack {

	/**
	 * @return true while a command of the window is pending
	 */
	boolean isBusy();
}
