package com.calbetra.event;

import java.util.EventListener;

/**
 * The event carries either name, path and type, or a DataInfo.
 */
public interface DataListener extends EventListener {
	/**
	 * Signal that data has changed 
	 */
	public void dataChanged(DataEvent e);

}
