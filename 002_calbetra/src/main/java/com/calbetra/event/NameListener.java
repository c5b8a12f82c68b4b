package com.calbetra.event;

import java.util.EventListener;

/**
 * The new name is read from the event, not passed separately.
 */
public interface NameListener extends EventListener {

	/**
	 * Notify a listener that a name has changed
	 * @param obj the name event
	 */
	public void nameChanged(NameEvent obj);

}
