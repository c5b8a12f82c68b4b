/*
 * Receives a ColumnEvent when a column is added or removed.
 */
package com.calbetra.event;

import java.util.EventListener;

public interface ColumnListener extends EventListener {

	public void columnAdded(ColumnEvent columnEvent);
	public void columnRemoved(ColumnEvent columnEvent);
}
