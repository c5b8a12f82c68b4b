/*
 * Callback pair driven by the lock check: retryCheck starts the check of the lock file, close is
 * called when the check ends, and prompt by default just calls retryCheck.
 */
package com.calbetra.file;

/**
 * The window in which a document's lock is checked: it shows the state of the check of the lock file
 * and is closed when the check has ended.
 */
public interface DocumentContext {

	/** Runs the check of the lock file (again) and shows its state until it ends. */
	void retryCheck();

	/** Closes the window when the check has ended. */
	void close();

	/** Asks about a document found locked: runs the check of its lock file. */
	default void prompt() {
		retryCheck();
	}
}
