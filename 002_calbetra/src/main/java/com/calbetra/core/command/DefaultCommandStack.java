package com.calbetra.core.command;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A command stack of a window; the window can be closed when no command is pending.
 */
public class DefaultCommandStack implements CommandStack {

	private final Deque<Object> pending = new ArrayDeque<Object>();

	@Override
	public boolean canClose() {
		return pending.isEmpty();
	}
}
