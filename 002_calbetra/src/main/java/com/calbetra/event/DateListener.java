package com.calbetra.event;

import java.util.EventListener;

/**
 * The event's date may be null if the sender passed null.
 */
public interface DateListener extends EventListener {
	/**
	 * Signal that the date has changed 
	 */
	public void dateChanged(DateEvent e);

}
