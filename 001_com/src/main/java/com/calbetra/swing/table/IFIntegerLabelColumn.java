package com.calbetra.swing.table;

import javax.swing.JLabel;

public class IFIntegerLabelColumn extends IFTableColumn {
	private boolean mGroupingUsed = true;
	private boolean mShowFocus;

	/**
	 * Constructs the column with the header value supplied.
	 * @param headerValue
	 * @param columns the number of characters used to derive the column's width
	 */
	public IFIntegerLabelColumn(Object headerValue, int columns) {
		super(headerValue);
		setAlignment(JLabel.RIGHT);

		// Width is measured from a label of that many 'm' characters. For example, columns = 4
		// measures "mmmm" and the maximum width is twice that.
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < columns; i++)
			sb.append('m');

		IFTextLabelCell lPrototype = new IFTextLabelCell(sb.toString());
		int lWidth = lPrototype.getPreferredSize().width;

		setMaxWidth(lWidth * 2);
		setWidth(lWidth);
	}

	public IFTableCell getCellRenderer() {
		IFIntegerLabelCell lCellRenderer = new IFIntegerLabelCell(mShowFocus);

		// Each renderer starts at 0, and the column's grouping and alignment are copied in.
		lCellRenderer.setValue(0);
		lCellRenderer.setHorizontalAlignment(mAlignment);

		if (mBackground != null)
			lCellRenderer.setBackground(mBackground);

		lCellRenderer.setGroupingUsed(mGroupingUsed);

		return lCellRenderer;
	}

}
