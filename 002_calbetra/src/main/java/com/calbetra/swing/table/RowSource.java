/*
 * Lets a sorter read cell values and move rows by index, leaving the first getRowOffset() rows
 * where they are.
 */
package com.calbetra.swing.table;

/**
 * Rows that a MergeRowSorter can sort in place.
 */
public interface RowSource {

	/**
	 * @return the number of leading rows that stay in place
	 */
	int getRowOffset();

	/**
	 * @return the number of rows, fixed ones included, working rows not
	 */
	int getRowCount();

	Object getValueAt(int row, int column);

	boolean moveRow(int from, int to);
}
