package com.calbetra.swing.table;

/**
 * A row layout whose vertical cell alignment can be set.
 */
public interface AlignmentHolder {

	/**
	 * @param align 0 for top, 1 for centre
	 */
	void setVerticalAlign(int align);
}
