/*
 * Keeps table data as a list of fixed-width Object arrays, optionally followed by one empty
 * working row that counts toward the total but is not stored until a non-null value is written to
 * it. Row changes fire the matching base-class events, and the entity and context lookups all
 * return null or -1.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.swing.ModelBound;

import java.util.ArrayList;
import java.util.List;

public class ObjectTableModel extends BaseTableModel {
	private int columnCount;
	
	/**
	 * 1 when a working row follows the stored rows, else 0.
	 */
	private int extraRowCount;
	
	private List<Object[]> rows = new ArrayList<Object[]>();
	
	@Override
	public boolean insertRow(int index) {
		Object row[] = new Object[columnCount];
		for (int i = 0; i < columnCount; i++) {
			row[i] = null;
		}
		rows.add(index, row);
		
		fireRowsInserted(index, index);
		return true;
	}

	public ObjectTableModel(int columnCount, boolean extraRow) {
		super();
		this.columnCount = columnCount;
		if (extraRow) {
			this.extraRowCount = 1;
		} else {
			this.extraRowCount = 0;
		}
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public int getHeaderRowCount() {
		return 0;
	}

	@Override
	public int getMaxRowCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public int getTotalRowCount() {
		// The working row is included here, so the total is one more than the stored rows whenever
		// it is on.
		return rows.size() + extraRowCount;
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Reads on the working row or past the last column return null.
		if (col < columnCount && row < rows.size()) {
			return rows.get(row)[col];
		} else {
			return null;
		}
	}

	@Override
	public int getWorkingRowCount() {
		return extraRowCount;
	}

	@Override
	public void refresh() {
		// Do nothing
	}

	/**
	 * Append state changes only through the constructor or setHasWorkingRow.
	 */
	@Override
	public void setAppendEnabled(boolean value) {
		// Do nothing
	}

	public boolean isAppendEnabled() {
		return extraRowCount > 0;
	}

	@Override
	public boolean moveRow(int start, int end) {
		Object row[] = rows.remove(start);
		rows.add(end, row);
		
		fireRowsMoved(start, end);
		return true;
	}

	@Override
	public boolean removeRow(int position) {
		if (position < 0 || position >= rows.size()) {
			return false;
		}
		rows.remove(position);
		fireRowsRemoved(position, position, null);
		
		return true;
	}

	@Override
	public void setValueAt(int row, int col, Object value, com.calbetra.swing.ModelBound bound) {
		if (col < 0 || col >= columnCount) {
			return;
		}
		
		if (row < 0 || row >= rows.size() + extraRowCount) {
			return;
		}
		
		// A non-null value on the working row first stores a new empty row through addWorkingRow
		// and then fills the cell; null there is ignored. For example, with 3 stored rows, writing
		// "x" at row 3 column 0 gives 4 stored rows plus a fresh working row.
		if (row < rows.size()) {
			rows.get(row)[col] = value;
			fireCellUpdated(row, col);
		} else if (extraRowCount > 0 && row == rows.size()) {
			if (value != null) {
				addWorkingRow();
				rows.get(row)[col] = value;
				fireCellUpdated(row, col);
			}
		}
	}

	@Override
	public void setHasWorkingRow(boolean hasRow) {
		if (hasRow) {
			extraRowCount = 1;
		} else {
			extraRowCount = 0;
		}
	}

	@Override
	public void onReset() {
		// Walks from the last stored row down to 0 so each removal leaves the indices still to
		// visit unchanged; the working row is never visited.
		for (int index = getTotalRowCount() - extraRowCount - 1; index >= 0; index --) {
			if (isRowRemovable(index)) {
				removeRow(index);
			}
		}
	}

	@Override
	public com.calbetra.fk.api.data.ModelContext getRowData(int row) {
		return null;	
	}

	@Override
	public int indexOfRow(com.calbetra.fk.api.data.ModelContext co) {
		return -1;
	}

	@Override
	public com.calbetra.fk.api.data.DataModel getCellEntityAt(int row, int col)
			throws InvalidContextException {
		return null;	}

	@Override
	public com.calbetra.fk.api.data.DataModel getCellEntity(int row, String column) throws InvalidContextException {
		return null;	
	}


	public com.calbetra.fk.api.context.CellContextFilter getDefaultCell() {
		return null;
	}

	@Override
	public void addWorkingRow() {
		if (extraRowCount > 0) {
			int index = rows.size();
			Object row[] = new Object[columnCount];
			for (int i = 0; i < columnCount; i++) {
				row[i] = null;
			}
			rows.add(row);
			fireRowsInserted(index + 1, index + 1);
		}
	}

	@Override
	public boolean isDirty() {
		return false;
	}
	
	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public com.calbetra.fk.api.data.DataContext getContext() {
		return null;
	}

	@Override
	public com.calbetra.fk.api.context.ContextFilter getContextFilter() {
		return getDefaultCell();
	}
	
	
}
