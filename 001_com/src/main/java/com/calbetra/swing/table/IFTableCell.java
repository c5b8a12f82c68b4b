package com.calbetra.swing.table;

import com.calbetra.swing.event.InputValueListener;

import java.awt.Color;
import java.awt.event.FocusListener;

/**
 * The interface for a single item in an IFTable.  It is usually found in a column.
 *
 */
public interface IFTableCell {
	/**
	 * Required interface for cell implementers to offer to listen to.
	 * @param listener the {@link java.awt.event.FocusListener} to add.
	 */
	public void addFocusListener(FocusListener listener);
	/**
	 * The interface for classes needing the ability to receive value change notification.
	 * @param value a {@link InputValueListener}.
	 */
	public void addInputValueListener(InputValueListener value);
	/**
	 * The interface for classes that need the opportunity to release resources.
	 */
	public void disconnect();
	
	/**
	 * Every cell must answer; the view-only IFIntegerLabelCell answers false.
	 */
	public boolean extendsVertically();
	/**
	 * The interface for classes being reflected in fields.
	 * @return an {@link java.lang.Object} which may be a numeric boxed type, a String or an object in general.
	 */
	public Object getCellValue();
	/**
	 * Sets the value shown in the cell.
	 * @param value the {@link Object} which will be interpreted based on the cell.
	 */
	public void setCellValue(Object value);
	/**
	 * Indicates whether the field's value is valid.
	 * @return a <CODE>boolean</CODE> that will be <CODE>true</CODE> if the input information is valid; <CODE>false</CODE> if the user needs to adjust the information.
	 */
	public boolean inputValid();
	/**
	 * Disassociates a {@link FocusListener} from the cell. 
	 * @param listener The {@link FocusListener} to remove.
	 */
	public void removeFocusListener(FocusListener listener);
	/**
	 * Disassociates an {@link InputValueListener} from the cell. 
	 * @param listener The {@link InputValueListener} to remove.
	 */
	public void removeInputValueListener(InputValueListener listener);
	/**
	 * Sets the {@link java.awt.Color} that the cell displays unless the related selection model overrides.
	 * @param c {@link java.awt.Color} an swing color.
	 */
	public void setCellForeground(Color c);
	
	/**
	 * Even read-only cells must implement this. IFIntegerLabelCell accepts the call and ignores
	 * it, while IFTable marks the working row as not mandatory on the row, not on individual
	 * cells.
	 */
	public void setMandatory(boolean value);
}
