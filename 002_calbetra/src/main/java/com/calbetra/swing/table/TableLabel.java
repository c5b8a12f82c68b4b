/*
 * A text label used as a table cell: setValue shows the value's toString, and the background and
 * border calls go straight to the label itself.
 */
package com.calbetra.swing.table;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * A display cell showing its value as text. Columns also use one to measure the width of a text.
 */
public class TableLabel extends AbstractCellLabel {

	private static final long serialVersionUID = -4830417360153862011L;

	public TableLabel(String text) {
		super(text);
	}

	@Override
	public void setValue(Object value) {
		// Null shows a single space rather than empty text, so the label keeps the height of a
		// line of text.
		setText(value != null ? value.toString() : " ");
	}

	/**
	 * A label takes no input, so it has no input format.
	 */
	@Override
	public String getFormatExample() {
		return null;
	}

	@Override
	public void setCellBackground(Color color) {
		setBackground(color);
	}

	@Override
	public void setCellBorder(Border border) {
		setBorder(border);
	}
}
