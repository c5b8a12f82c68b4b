/*
 * RangeListener with all five callbacks empty, usable as a placeholder or as a base that overrides
 * only some callbacks.
 */
package com.calbetra.event;

public class NoOpRangeListener implements RangeListener {

	@Override
	public void rangeChanged(RangeEvent e) {
		
	}

	@Override
	public void rangeSelected(RangeEvent e) {
		
	}

	@Override
	public void rangeRemoved(RangeEvent rowEvent) {
		
	}

	@Override
	public void rangeInserted(RangeEvent rowEvent) {
		
	}

	@Override
	public void rangeUpdated(RangeEvent rowEvent) {
		
	}

}
