/*
 * Lets the model reorder its own rows when the table asks for a sort by model column.
 */
package com.calbetra.swing.table;

/**
 * A table model that sorts its rows itself when a column's sort order changes.
 */
public interface SortingTableModel {

	void sortByColumn(ModelTable table, int modelIndex);
}
