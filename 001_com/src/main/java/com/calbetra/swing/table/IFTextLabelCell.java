package com.calbetra.swing.table;

import com.calbetra.swing.IFFocussableLabel;
import com.calbetra.swing.event.InputValueListener;

import java.awt.Color;

/**
 * A read-only table cell that displays its value as label text.
 */
public class IFTextLabelCell extends IFFocussableLabel implements IFTableCell {

	/**
	 * Leaves all IFFocussableLabel defaults in place.
	 */
	public IFTextLabelCell() {

	}

	public IFTextLabelCell(String aText) {
		super(false, aText);
	}

	/**
	 * aShowFocus is passed both to the label and to setFoucsTraversable.
	 */
	public IFTextLabelCell(boolean aShowFocus, String aText) {
		super(aShowFocus, aText);
		super.setFoucsTraversable(aShowFocus);
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#addInputValueListener(com.calbetra.swing.event.InputValueListener)
	 */
	public void addInputValueListener(InputValueListener aListener) {

	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#disconnect()
	 */
	public void disconnect() {

	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#extendsVertically()
	 */
	public boolean extendsVertically() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#getCellValue()
	 */
	public Object getCellValue() {
		// Always null, even after setCellValue; the shown text is never returned as a value.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#setCellValue(java.lang.Object)
	 */
	public void setCellValue(Object anObject) {
		// Null is shown as empty text; any other value is shown through its toString.
		setText(anObject != null ? anObject.toString() : "");
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#inputValid()
	 */
	public boolean inputValid() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#isReadonly()
	 */
	public boolean isReadonly() {
		// Always read-only; setReadonly ignores its argument.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#setReadonly(boolean)
	 */
	public void setReadonly(boolean aReadonly) {

	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#removeInputValueListener(com.calbetra.swing.event.InputValueListener)
	 */
	public void removeInputValueListener(InputValueListener aListener) {

	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#setCellForeground(java.awt.Color)
	 */
	public void setCellForeground(Color aForeground) {

	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#setMandatory(boolean)
	 */
	public void setMandatory(boolean aMandatory) {

	}

}
