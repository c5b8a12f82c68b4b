/*
 * Reports the dialog as busy while its deque of pending command objects is not empty.
 */
package com.calbetra.core.command;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The command stack of a dialog.
 */
public class DefaultCommandStack implements CommandStack {

	private final Deque<Object> pending = new ArrayDeque<Object>();

	@Override
	public boolean isBusy() {
		return !pending.isEmpty();
	}
}
