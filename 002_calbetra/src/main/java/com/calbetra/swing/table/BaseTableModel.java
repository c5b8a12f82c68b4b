/*
 * Abstract table model that keeps range and column listeners in one EventListenerList, counts
 * every row change, and tracks which cells are marked imported. Subclasses supply the data and row
 * operations and call the protected fire methods after a change; each row or cell fire method
 * raises the change count and then notifies listeners with a RangeEvent. Rows are counted as
 * header rows, stored rows and working rows; getRowCount leaves out the working rows, and
 * getRowOffset is the header count. Defaults answer most cell queries neutrally, so subclasses
 * override only what they use.
 */
package com.calbetra.swing.table;

import com.calbetra.event.ColumnEvent;
import com.calbetra.event.ColumnListener;
import com.calbetra.event.DataEvent;
import com.calbetra.event.RangeEvent;
import com.calbetra.event.RangeListener;
import com.calbetra.fk.api.context.ContextFilter;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.logging.DipSource;
import com.calbetra.swing.ModelBound;

import java.awt.Color;
import java.awt.Point;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * Base of the table models: keeps the range and column listeners and tells them of changes. The
 * range listener methods are named after the table's handlers: rangeChanged for inserted rows,
 * rangeSelected for changed rows, rangeRemoved for a moved row and rangeInserted for removed
 * rows.
 */
public abstract class BaseTableModel implements TableModel, DipSource {

	/**
	 * Holds both listener kinds, keyed by class; column models are registered here as
	 * ColumnListeners.
	 */
	private final EventListenerList tableListeners = new EventListenerList();

	/**
	 * Cells marked imported, kept as (row, column) points. clearCache empties the set, so marks do
	 * not survive initialize or dispose.
	 */
	private final Set<Point> importedCells = new HashSet<Point>();

	/**
	 * Raised by every row and cell fire method but not by column events, and never reset in this
	 * class.
	 */
	private int changeCount;

	public BaseTableModel() {
		super();
	}

	public abstract boolean insertRow(int index);

	public abstract int getColumnCount();

	public abstract int getHeaderRowCount();

	public abstract int getMaxRowCount();

	public abstract int getTotalRowCount();

	public abstract Object getValueAt(int row, int column);

	public abstract int getWorkingRowCount();

	public abstract boolean moveRow(int from, int to);

	public abstract boolean removeRow(int row);

	public abstract void setValueAt(int row, int column, Object value, ModelBound source);

	public abstract void setHasWorkingRow(boolean hasWorkingRow);

	/**
	 * Empty here, so append settings are ignored unless a subclass overrides this.
	 */
	public void setAppendEnabled(boolean value) {
	}

	/**
	 * Drops the rows a reset removes.
	 */
	public abstract void onReset();

	public abstract ModelContext getRowData(int row);

	public abstract int indexOfRow(ModelContext row);

	public abstract void refresh();

	public abstract DataModel getCellEntityAt(int row, int column) throws InvalidContextException;

	public abstract DataModel getCellEntity(int row, String column) throws InvalidContextException;

	/**
	 * Turns the working row into a row and adds a new working row after it.
	 */
	public abstract void addWorkingRow();

	public abstract boolean isDirty();

	public abstract boolean isEditable();

	public abstract DataContext getContext();

	public abstract ContextFilter getContextFilter();

	/**
	 * @return the stored rows: all rows but the working ones
	 */
	@Override
	public int getRowCount() {
		// For example, 12 total rows with 1 working row give 11.
		return getTotalRowCount() - getWorkingRowCount();
	}

	@Override
	public int getRowOffset() {
		return getHeaderRowCount();
	}

	@Override
	public int indexOfColumn(String column) {
		// No column is found by name here, so getValueByColumn passes -1 to getValueAt unless a
		// subclass overrides this method.
		return -1;
	}

	public Object getValueByColumn(int row, String column) {
		return getValueAt(row, indexOfColumn(column));
	}

	@Override
	public boolean isCellEnabled(int row, int column) {
		// By default every cell is enabled, not overridden, not overridable and not mandatory, and
		// has no imported value.
		return true;
	}

	public boolean isCellOverridden(int row, int column) {
		return false;
	}

	public boolean isCellOverridable(int row, int column) {
		return false;
	}

	@Override
	public boolean isCellMandatory(int row, int column) {
		return false;
	}

	@Override
	public Object getCellImportedValue(int row, int column) {
		return null;
	}

	@Override
	public boolean isCellImported(int row, int column) {
		// Point serves only as a value-equal (row, column) key, with the row in x and the column
		// in y.
		return importedCells.contains(new Point(row, column));
	}

	@Override
	public void setImported(int row, int column, boolean imported) {
		// Marking a cell twice, or unmarking one that is not marked, has no further effect because
		// the set holds each point once.
		if (imported) {
			importedCells.add(new Point(row, column));
		} else {
			importedCells.remove(new Point(row, column));
		}
	}

	@Override
	public Color getForeground(int row, int column) {
		return null;
	}

	@Override
	public Color getRowBackground(int row) {
		return null;
	}

	/**
	 * @return the sum of a column's numeric values
	 */
	public Object getColumnTotal(int column) {
		// Sums only Number values in the stored rows, so working rows are excluded and other
		// values and nulls are skipped. An empty table gives 0.0, and values 2, "x" and 3.5 give
		// 5.5.
		double total = 0;
		for (int row = 0; row < getRowCount(); row++) {
			Object value = getValueAt(row, column);
			if (value instanceof Number) {
				total += ((Number) value).doubleValue();
			}
		}
		return Double.valueOf(total);
	}

	public boolean supportsRowOps() {
		// Row insert, move and remove are offered unless a subclass says otherwise.
		return true;
	}

	/**
	 * Ignored unless a subclass overrides it.
	 */
	public void setReadOnly(boolean readonly) {
	}

	@Override
	public Messages getEnvironment() {
		// A null data context gives null messages.
		return getContext() != null ? getContext().getContext().getMessages() : null;
	}

	@Override
	public void dispatchEvent(DataEvent event, Object value) {
	}

	@Override
	public int getChangeCount() {
		return changeCount;
	}

	@Override
	public void initialize() {
		// Initialization only clears the cache; data is loaded separately by loadData, which calls
		// refresh.
		clearCache();
	}

	@Override
	public void loadData() {
		refresh();
	}

	@Override
	public void dispose() {
		// getListeners returns an array, so entries can be removed from the list while this loop
		// runs over that array.
		for (RangeListener l : tableListeners.getListeners(RangeListener.class)) {
			tableListeners.remove(RangeListener.class, l);
		}
		for (ColumnListener l : tableListeners.getListeners(ColumnListener.class)) {
			tableListeners.remove(ColumnListener.class, l);
		}
		clearCache();
	}

	@Override
	public void addRangeListener(RangeListener listener) {
		tableListeners.add(RangeListener.class, listener);
	}

	@Override
	public void removeRangeListener(RangeListener listener) {
		tableListeners.remove(RangeListener.class, listener);
	}

	@Override
	public void attachColumnModel(ColumnModel columns) {
		// The column model joins as a ColumnListener, so fireColumnAdded and fireColumnRemoved
		// reach it. Attaching it twice registers it twice.
		tableListeners.add(ColumnListener.class, columns);
	}

	@Override
	public void detachColumnModel(ColumnModel columns) {
		tableListeners.remove(ColumnListener.class, columns);
	}

	/**
	 * Drops what a subclass keeps of the rows between two refreshes.
	 */
	protected void clearCache() {
		// An override that does not call this method leaves the imported marks in place.
		importedCells.clear();
	}

	/**
	 * A row can be removed when it is neither a fixed nor a working row.
	 */
	protected boolean isRowRemovable(int row) {
		// Rows from the first one after the headers up to, but not including, getRowCount can be
		// removed. For example, 2 header rows, 11 total rows and 1 working row allow rows 2 to 9.
		return row >= getHeaderRowCount() && row < getRowCount();
	}

	protected void fireRowsInserted(int firstRow, int lastRow) {
		// The count rises before listeners run, so a listener reading getChangeCount sees the new
		// value.
		changeCount++;
		RangeEvent e = new RangeEvent(this, firstRow, lastRow);
		for (RangeListener l : tableListeners.getListeners(RangeListener.class)) {
			l.rangeChanged(e);
		}
	}

	protected void fireRowsRemoved(int firstRow, int lastRow, List<ModelContext> removed) {
		changeCount++;
		// The removed row contexts travel with the event, and -1 is passed in the position that
		// fireTableUpdated uses for the column.
		RangeEvent e = new RangeEvent(this, firstRow, lastRow, -1, removed);
		for (RangeListener l : tableListeners.getListeners(RangeListener.class)) {
			l.rangeInserted(e);
		}
	}

	protected void fireRowsMoved(int from, int to) {
		changeCount++;
		// The source and target rows are passed as the event's first and last row.
		RangeEvent e = new RangeEvent(this, from, to);
		for (RangeListener l : tableListeners.getListeners(RangeListener.class)) {
			l.rangeRemoved(e);
		}
	}

	protected void fireCellUpdated(int row, int column) {
		// A single cell is reported as a one-row range for that column.
		fireTableUpdated(row, row, column);
	}

	/**
	 * A first row of -1 means all rows, a column of -1 all columns.
	 */
	protected void fireTableUpdated(int firstRow, int lastRow, int column) {
		changeCount++;
		RangeEvent e = new RangeEvent(this, firstRow, lastRow, column);
		for (RangeListener l : tableListeners.getListeners(RangeListener.class)) {
			l.rangeSelected(e);
		}
	}

	protected void fireColumnAdded(String column, int index) {
		ColumnEvent e = new ColumnEvent(this, column, index);
		for (ColumnListener l : tableListeners.getListeners(ColumnListener.class)) {
			l.columnAdded(e);
		}
	}

	protected void fireColumnRemoved(String column) {
		// A removed column's event carries -1 as its index. Column events leave the change count
		// unchanged.
		ColumnEvent e = new ColumnEvent(this, column, -1);
		for (ColumnListener l : tableListeners.getListeners(ColumnListener.class)) {
			l.columnRemoved(e);
		}
	}
}
