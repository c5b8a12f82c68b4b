/*
 * Defines a filler column whose renderer is an empty IFWhiteCell, as wide as the column.
 */
package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Dimension;

public class IFWhiteColumn extends IFTableColumn {

	/**
	 * @param aHeaderValue The Header value
	 * @param aWidth The width of the Column
	 */
	public IFWhiteColumn(Object aHeaderValue, int aWidth) {
		super(aHeaderValue, aWidth);
	}

	public IFTableCell getCellRenderer() {
		IFWhiteCell lCellRenderer = new IFWhiteCell();
		// Width comes from the column; height keeps the cell's own preferred and minimum value.
		lCellRenderer.setPreferredSize(new Dimension(getWidth(), lCellRenderer.getPreferredSize().height));
		lCellRenderer.setMinimumSize(new Dimension(getWidth(), lCellRenderer.getMinimumSize().height));
		// Without a set background the cell gets a white background.
		if (mBackground != null) {
			lCellRenderer.setBackground(mBackground);
		} else {
			lCellRenderer.setBackground(Color.white);
		}
		return lCellRenderer;
	}
	
}
