/*
 * One check on row, column and value gates storing a typed value.
 */
package com.calbetra.swing.table;

/**
 * Decides whether a value typed into a cell is stored in the model.
 */
public interface RowValueFilter {

	boolean accept(TableRow row, int column, Object value);
}
