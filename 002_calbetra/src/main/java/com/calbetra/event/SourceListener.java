package com.calbetra.event;

import java.util.EventListener;

/**
 * Interface for signaling changes to a source object.
 */
public interface SourceListener extends EventListener {
	
	/**
	 * The state of the object has changed.
	 * @param object the event whose source has changed
	 */
	public void sourceChanged(ObjectEvent object);
}
