package com.calbetra.swing.dip;

/**
 * Provider of a row height.
 *
 */
public interface RowHeightProvider {

	/**
	 * Returns the current row height.
	 *
	 * @return the current row height.
	 */
	public int getRowHeight();

}
