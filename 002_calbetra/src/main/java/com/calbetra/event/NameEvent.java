/*
 * Event carrying a name from its source, stored as passed and never changed afterwards.
 */
package com.calbetra.event;

import java.util.EventObject;

public class NameEvent extends EventObject {

	private static final long serialVersionUID = 2105949633657169533L;
	
	private String name;
	
	public NameEvent(Object source, String name) {
		super(source);
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
