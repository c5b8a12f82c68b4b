package com.calbetra.swing.table;

import java.awt.Color;

public class IFTextLabelColumn extends IFTableColumn {
	/**
	 * @param aHeaderValue	Header value 
	 * @param aWidth 		width of the column in characters  
	 */
	public IFTextLabelColumn(Object aHeaderValue, int aWidth) {
		super(aHeaderValue);

		// The prototype text is aWidth 'm' characters, a wide glyph; zero or a negative width
		// gives empty text.
		StringBuilder lText = new StringBuilder("");
		for (int i = 0; i < aWidth; i++) {
			lText.append('m');
		}
		IFTextLabelCell lPrototype = new IFTextLabelCell(lText.toString());
		int lWidth = lPrototype.getPreferredSize().width;
		setMaxWidth(2 * lWidth);
		setWidth(lWidth);
	}

	/**
	 * @param aHeaderValue	Header value 
	 * @param aWidth 		width of the column in characters  
	 * @param aHighlight 	Color to highlight the cell
	 */
	public IFTextLabelColumn(Object aHeaderValue, int aWidth, Color aHighlight) {
		super(aHeaderValue);
		mBackground = aHighlight;

		StringBuilder lText = new StringBuilder("");
		for (int i = 0; i < aWidth; i++) {
			lText.append('m');
		}
		// The prototype shows focus, as the renderer does when a highlight is set.
		IFTextLabelCell lPrototype = new IFTextLabelCell(true, lText.toString());
		int lWidth = lPrototype.getPreferredSize().width;
		setMaxWidth(2 * lWidth);
		setWidth(lWidth);
	}

	public IFTableCell getCellRenderer() {
		// Focus is shown only with a highlight; without one the label is made non-opaque so the
		// row shows through.
		IFTextLabelCell lCellRenderer = new IFTextLabelCell(mBackground != null, "X");
		if (mBackground != null) {
			lCellRenderer.setBackground(mBackground);
		}
		else {
			lCellRenderer.setOpaque(false);
		}
		return lCellRenderer;
	}

}
