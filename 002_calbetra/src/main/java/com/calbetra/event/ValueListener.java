package com.calbetra.event;

import java.util.EventListener;

/**
 * The new value is passed separately because DataEvent carries no value field.
 */
public interface ValueListener extends EventListener {

	/**
	 * Notify a listener that a value has changed
	 * @param e the data event
	 * @param value the new value
	 */
	public void valueChanged(DataEvent e, Object value);

}
