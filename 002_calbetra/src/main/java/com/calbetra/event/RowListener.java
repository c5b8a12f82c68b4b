/*
 * Listener called with a RowEvent when a row changes.
 */
package com.calbetra.event;

import java.util.EventListener;

public interface RowListener extends EventListener {

	public void rowChanged(RowEvent rowEvent);
}
