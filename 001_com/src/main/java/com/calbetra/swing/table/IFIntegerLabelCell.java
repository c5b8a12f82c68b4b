package com.calbetra.swing.table;

import com.calbetra.swing.IFIntegerLabel;
import com.calbetra.swing.event.InputValueListener;

import java.awt.Color;

/**
 * A view-only integer label.  Used to implement the default cell rendering for {@link IFIntegerLabelColumn}.
 *
 */
public class IFIntegerLabelCell extends IFIntegerLabel implements IFTableCell {

	/**
	 * @param showFocus whether the label shows focus
	 */
	public IFIntegerLabelCell(boolean showFocus) {
		super(showFocus);

	}

	/**
	 * The label is view-only, so listener, disconnect, foreground and mandatory calls do nothing.
	 * The cell always reports valid input and read-only.
	 */
	public void addInputValueListener(InputValueListener listener) {
	}
	public void disconnect() {
	}
	public boolean extendsVertically() {
		return false;
	}
	public Object getCellValue() {
		return null;
	}
	/**
	 * Values reach the label only through setValue; getCellValue never reads them back.
	 */
	public void setCellValue(Object value) {
		setValue(value);
	}
    public boolean inputValid() { return true; }
    public boolean isReadonly() { return true; }
    public void setReadonly(boolean value) { }
	public void removeInputValueListener(InputValueListener listener) {
	}
	public void setCellForeground(Color c) {
	}
	public void setMandatory(boolean value) {
	}

}
