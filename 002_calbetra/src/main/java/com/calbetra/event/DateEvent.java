/*
 * Event carrying a date; the constructor stores the caller's Date object itself rather than a
 * copy.
 */
package com.calbetra.event;

import java.util.Date;
import java.util.EventObject;

public class DateEvent extends EventObject {
	
	private static final long serialVersionUID = 629273770687595206L;

	protected Date date;
	
	public DateEvent(Object source, Date date) {
		super(source);
		this.date = date;
	}
	
	public Date getDate() {
		return date;
	}
}
