/*
 * Event tied to a cell container; getRow reads the container's row index each time it is called,
 * or returns -1 when the container is null.
 */
package com.calbetra.event;

import com.calbetra.swing.table.CellContainer;

import java.util.EventObject;

public class RowEvent extends EventObject {
	
	private static final long serialVersionUID = 2880100495112760796L;
	
	private CellContainer table;

	public RowEvent(Object source, CellContainer table) {
		super(source);
		this.table = table;
	}
	
	public CellContainer getTable() {
		return table;
	}
	
	public int getRow() {
		return table != null ? table.getRowIndex() : -1;
	}
}
