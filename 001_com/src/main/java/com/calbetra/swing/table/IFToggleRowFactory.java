package com.calbetra.swing.table;

public class IFToggleRowFactory implements IFTableRowFactory {

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRowFactory#createRow(com.calbetra.swing.table.IFTable, int, int)
	 */
	public IFTableRow createRow(IFTable aTable, int aRowIndex, int aSelectionMode) {
		// aRowIndex is not used; each row depends only on the table and the selection mode.
		return new IFToggleTableRow(aTable, aSelectionMode);
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableRowFactory#getLeftInset()
	 */
	public int getLeftInset() {
		// The left inset is the preferred width of a new toggle.
		return (new IFTableToggle()).getPreferredSize().width; //THIS IS THE WIDTH OF THE PLUS / MINUS SIGNS
	}

}
