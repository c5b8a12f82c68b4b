/*
 * Contract for one table row that owns one CellComponent per column, with cell indices following
 * column order. It adds and removes cells and moves focus between them. It sets per-cell state
 * such as read-only, mandatory, imported, foreground and value, handles selection and problem
 * marking, and refreshes its cells from a DataModel or ModelContext.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.FocusableComponent;

import java.awt.Color;

import javax.swing.JPopupMenu;

/**
 * One row of a table: it holds one CellComponent per column, in column order.
 */
public interface CellContainer {

	void addCell(int position, CellComponent cell);

	void removeCell(int index);

	/**
	 * Removes the row's listeners from all its cells.
	 */
	void detachCells();

	int getColumnCount();

	/**
	 * @return the index of this row in its table, -1 without a table
	 */
	int getRowIndex();

	/**
	 * Gives the cell at a column index as a focus target.
	 */
	FocusableComponent getCellView(int index);

	boolean isAllInputValid();

	/**
	 * Adds the table's actions to a cell's popup menu (or builds one when null is given).
	 */
	JPopupMenu decoratePopupMenu(JPopupMenu popup);

	void focusFirstCell();

	void focusCell(int columnIndex);

	/**
	 * @return the index of the cell holding the focus, -1 when none has it
	 */
	int getFocusedCellIndex();

	void setCellReadonly(int columnIndex, boolean readonly);

	void setCellMandatory(int columnIndex, boolean mandatory);

	void setCellImported(int columnIndex, boolean imported);

	void setCellForeground(int columnIndex, Color color);

	void setCellEnabled(int columnIndex, boolean enabled);

	void setCellValue(int columnIndex, Object value);

	void setCellImportedValue(int columnIndex, Object value);

	void clearMandatory();

	boolean isSelected();

	void setSelected(boolean selected, boolean scroll);

	/**
	 * Asks the table to make this row its selected row.
	 */
	void requestSelection();

	void setSelectionMode(int selectionMode);

	void selectRow(int modifiers);

	/**
	 * A cell of the row was activated (double click).
	 */
	void cellActivated(CellComponent cell);

	void setPendingPaint(boolean pendingPaint);

	void setRowBackground(Color color);

	void setEnabled(boolean enabled);

	/**
	 * Marks one cell with a validation problem; unmarkCell takes no index.
	 */
	void markCell(int columnIndex, Problem2 problem);

	void unmarkCell();

	void handleReset();

	/**
	 * updateCell refreshes one cell from its model entry, while updateCellsFrom refreshes the
	 * whole row from a context.
	 */
	void updateCell(int index, DataModel model);

	void updateCellAccessibility(Messages messages, int index, DataModel model);

	void updateCellTooltip(int index, Messages messages);

	void updateCellsFrom(ModelContext context);
}
