/*
 * Wraps the float input field as a table cell: the row reads and writes values through
 * getCellValue and setCellValue, setReadonly keeps the flag and the field's editability in step,
 * and gaining focus scrolls the parent.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.IFFloatField;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

public class IFFloatCell extends IFFloatField implements IFTableCell {

	private boolean 	mReadonly; 
	
	public IFFloatCell() { }
	
	
	public IFFloatCell(boolean fireDefaultOnEnter) {
		super(fireDefaultOnEnter);
	}


	public Object getCellValue() {
		return getValue();
	}
	
	
	public void setCellValue(Object value) {
		setValue(value);
	}
	

	public boolean isReadonly() {
		return mReadonly;
	}


	public void setReadonly(boolean readonly) {
		mReadonly = readonly;
		setEditable(!readonly);
	}


	public void processFocusEvent(FocusEvent ev) {
		super.processFocusEvent(ev);
		
		// Only a focus gain scrolls; the parent is cast to JComponent, so the cell must sit in a
		// Swing container.
		if(ev.getID() == FocusEvent.FOCUS_GAINED)
			((JComponent) getParent()).scrollRectToVisible(getBounds());
	}
	
	
	public void setCellForeground(Color color) {
		setForeground(color);
	}
}
