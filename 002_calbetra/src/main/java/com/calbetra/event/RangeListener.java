/*
 * Listener for range events (changed, selected, removed, inserted and updated), each of which
 * receives a RangeEvent.
 */
package com.calbetra.event;

import java.util.EventListener;

public interface RangeListener extends EventListener {

	public void rangeChanged(RangeEvent e);
	public void rangeSelected(RangeEvent e);
	public void rangeRemoved(RangeEvent rowEvent);
	public void rangeInserted(RangeEvent rowEvent);

	public void rangeUpdated(RangeEvent rowEvent);
}
