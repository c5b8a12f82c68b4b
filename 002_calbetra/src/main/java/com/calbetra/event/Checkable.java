package com.calbetra.event;

import java.util.EventListener;

/**
 * A listener that reports whether it is active.
 */

public interface Checkable extends EventListener {
	
	/**
	 * Returns true if the object is active.
	 */
	public boolean isActive();	
}
