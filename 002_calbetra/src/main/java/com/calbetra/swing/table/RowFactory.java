/*
 * One factory call supplies the component for each row index and selection mode.
 */
package com.calbetra.swing.table;

/**
 * Creates the row components of a table in place of plain TableRows.
 */
public interface RowFactory {

	CellContainer createRow(ModelTable table, int row, int selectionMode);
}
