/*
 * Event describing a run of rows from startRow to endRow; it may also name a column and carry the
 * affected row contexts, and the shorter constructors fill in the missing parts.
 */
package com.calbetra.event;

import com.calbetra.fk.api.data.ModelContext;

import java.util.EventObject;
import java.util.List;

public class RangeEvent extends EventObject {

	private static final long serialVersionUID = -2459604368137421916L;
	
	private int startRow;
	private int endRow;
	private List<ModelContext> rows;
	
	private int column;
	
	public RangeEvent(Object source, int row) {
		// A single row r becomes the range r to r with column -1 and no row list; for example,
		// RangeEvent(src, 5) gives 5 to 5.
		this(source, row, row, -1, null);
	}
	
	public RangeEvent(Object source, int startRow, int endRow) {
		this(source, startRow, endRow, -1, null);
	}
	
	public RangeEvent(Object source, int startRow, int endRow, int column) {
		this(source, startRow, endRow, column, null);
	}
	
	public RangeEvent(Object source, int startRow, int endRow, int column, List<ModelContext> rows) {
		super(source);
		this.startRow = startRow;
		this.endRow = endRow;
		this.column = column;
		this.rows = rows;
	}

	public int getColumn() {
		return column;
	}
	
	public int getEndRow() {
		return endRow;
	}
	
	public int getStartRow() {
		return startRow;
	}
	
	public List<ModelContext> getRows() {
		return rows;
	}
}
