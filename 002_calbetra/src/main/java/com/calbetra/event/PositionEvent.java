/*
 * Event carrying a row and column pair from its source, fixed at construction;
 * CommandSource.onCommand receives it.
 */
package com.calbetra.event;

import java.util.EventObject;

public class PositionEvent extends EventObject {

	private static final long serialVersionUID = -1780457833773865332L;

	private int row;
	private int column;
	
	public PositionEvent(Object source, int row, int column) {
		super(source);
		this.row = row;
		this.column = column;
	}
	
	public int getRow() {
		return row;
	}
	
	public int getColumn() {
		return column;
	}
	
}
