/*
 * Event that names a column by id and index; its toString describes the event through
 * ObjectDescriber with both values.
 */
package com.calbetra.event;

import com.calbetra.util.ObjectDescriber;

import java.util.EventObject;

public class ColumnEvent extends EventObject {

	private static final long serialVersionUID = -5553541203258397568L;
	
	private String columnId;
	private int columnIndex;
	
	/**
	 * Neither value is checked, so the id may be null and the index may be any int.
	 */
	public ColumnEvent(Object source, String columnId, int columnIndex) {
		super(source);
		this.columnId = columnId;
		this.columnIndex = columnIndex;
	}
	
	public String getColumnId() {
		return columnId;
	}
	
	public int getColumnIndex() {
		return columnIndex;
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this, new Object[] {"columnId", columnId, "columnIndex", columnIndex});
	}
	
}
