package com.calbetra.event;

import java.util.EventObject;

/**
 * An event that carries only its source object.
 */
public class ObjectEvent extends EventObject {

	/**
	 * Used by SourceListener.sourceChanged, where only the changed source matters.
	 */
	private static final long serialVersionUID = -6885107273240398608L;
		
	/**
	 * EventObject rejects a null source with IllegalArgumentException.
	 */
	public ObjectEvent(Object source) {
		super(source);
	}

}
