package com.calbetra.swing.table;

import com.calbetra.swing.event.InputValueListener;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;

/**
 * An empty white cell that fills an open slot in a table row.
 */
public class IFWhiteCell extends JPanel implements IFTableCell {

	// Default constraints for this white cell
	protected static GridBagConstraints sDefaultConstraints;
	
	static {
		// One shared instance: every white cell returns this same object, so a change to it
		// affects all white cells. Row 0, no weight and no fill, so the cell takes no extra space
		// and is not stretched.
		sDefaultConstraints = new GridBagConstraints();
		sDefaultConstraints.gridy = 0;
		sDefaultConstraints.weightx = 0.0d;
		sDefaultConstraints.weighty = 0.0d;
		sDefaultConstraints.anchor = GridBagConstraints.CENTER;
		sDefaultConstraints.fill = GridBagConstraints.NONE;
	}

	/**
	 * The constructor
	 */
	public IFWhiteCell() {
		// No layout manager; the cell has no children to lay out.
		super(null);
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

	/**
	 * Returns the Constraints of one empty Cell
	 * @return The constraints of the cell.
	 */
	public GridBagConstraints getCellConstraints() {
		// Returns the shared static constraints, not a copy.
		return sDefaultConstraints;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#getCellValue()
	 */
	public Object getCellValue() {
		//A white cell returns no value! 
		return null;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#setCellValue(java.lang.Object)
	 */
	public void setCellValue(Object anObject) {

	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#inputValid()
	 */
	public boolean inputValid() {
		// A white cell never blocks validation.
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
		//nothing at all
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#setCellForeground(java.awt.Color)
	 */
	public void setCellForeground(Color aForeground) {
		//aForeground has no use at all
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.table.IFTableCell#setMandatory(boolean)
	 */
	public void setMandatory(boolean aMandatory) {
		//The mandatory has no use at all
	}

}
