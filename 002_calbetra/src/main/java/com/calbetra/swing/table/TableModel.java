/*
 * The contract a ModelTable reads and writes its rows through, extending the sort-facing
 * RowSource. Rows are addressed by index across the header, data and working rows, and cells by
 * row and column index or by column name, with per-cell state for enabled, imported, mandatory and
 * colour. Values come in through setValueAt, and range listeners hear of changes. The lifecycle
 * runs in order: initialize, then loadData before the table builds its row components, and dispose
 * when the table lets the model go.
 */
package com.calbetra.swing.table;

import com.calbetra.event.DataEvent;
import com.calbetra.event.RangeListener;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.swing.ModelBound;

import java.awt.Color;

/**
 * The rows behind a ModelTable. Row indexes count the fixed (header) rows first and the working
 * rows last; the working row is the empty row a user types into to append a row.
 */
public interface TableModel extends RowSource {

	/**
	 * @return the model index of the named column, -1 when there is none
	 */
	int indexOfColumn(String column);

	/**
	 * @return all rows, the working rows included
	 */
	int getTotalRowCount();

	/**
	 * The rows at the end kept empty for input, which RowSource.getRowCount leaves out.
	 */
	int getWorkingRowCount();

	/**
	 * @return the number of fixed rows at the top, which cannot be moved, deleted or preceded
	 */
	int getHeaderRowCount();

	/**
	 * Switches whether a working row is kept at the end of the rows.
	 */
	void setHasWorkingRow(boolean hasWorkingRow);

	boolean insertRow(int index);

	/**
	 * Turns the working row into a row and adds a new working row after it.
	 */
	void addWorkingRow();

	boolean removeRow(int index);

	ModelContext getRowData(int row);

	int indexOfRow(ModelContext row);

	DataContext getContext();

	/**
	 * @return the messages and actions of the model behind the rows, null without one
	 */
	Messages getEnvironment();

	/**
	 * Gives the model behind one cell, addressed by column index; the next method addresses it by
	 * column name.
	 */
	DataModel getCellEntityAt(int row, int column) throws InvalidContextException;

	DataModel getCellEntity(int row, String column) throws InvalidContextException;

	/**
	 * Stores a value into a cell on behalf of the bound component passed as source.
	 */
	void setValueAt(int row, int column, Object value, ModelBound source);

	Object getCellImportedValue(int row, int column);

	boolean isCellEnabled(int row, int column);

	boolean isCellImported(int row, int column);

	boolean isCellMandatory(int row, int column);

	/**
	 * Marks or unmarks a cell as imported, which isCellImported then reports.
	 */
	void setImported(int row, int column, boolean imported);

	/**
	 * @return the foreground of a cell, null for the default
	 */
	Color getForeground(int row, int column);

	/**
	 * @return the background of a row, null for the table's
	 */
	Color getRowBackground(int row);

	/**
	 * @return the number of values stored so far
	 */
	int getChangeCount();

	/**
	 * Passes a value a cell reports to the model's cell listeners.
	 */
	void dispatchEvent(DataEvent event, Object value);

	boolean isEditable();

	void refresh();

	/**
	 * Range listeners hear of changes over ranges of rows.
	 */
	void addRangeListener(RangeListener listener);

	void removeRangeListener(RangeListener listener);

	/**
	 * The column model hears of the model's columns being added and removed.
	 */
	void attachColumnModel(ColumnModel columns);

	void detachColumnModel(ColumnModel columns);

	/**
	 * Drops what the model kept from an earlier use.
	 */
	void initialize();

	/**
	 * Loads the rows, before the table builds its row components.
	 */
	void loadData();

	/**
	 * Drops the listeners when the table lets the model go.
	 */
	void dispose();
}
