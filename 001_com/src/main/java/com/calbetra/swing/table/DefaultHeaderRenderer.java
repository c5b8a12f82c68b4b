/*
 * Header label that always keeps an empty margin around its text: any border set on it is wrapped
 * outside that margin, and clearing the border leaves the margin alone.
 */
package com.calbetra.swing.table;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Header label of a column whose header value is not a component. The text keeps a margin of the
 * given number of pixels inside whatever border the column sets.
 */
public class DefaultHeaderRenderer extends JLabel {

	private final Border mMargin;

	public DefaultHeaderRenderer(int horizontalMargin, int verticalMargin) {
		mMargin = BorderFactory.createEmptyBorder(verticalMargin, horizontalMargin, verticalMargin, horizontalMargin);
		setBorder(null);
	}

	@Override
	public void setBorder(Border border) {
		// mMargin is still null if setBorder runs during the JLabel constructor, before the field
		// is assigned; in that case no border is set.
		if (mMargin == null || border == null) {
			super.setBorder(mMargin);
		}
		else {
			// For example, a line border with margins 4 and 2 puts the line outside, then 2 pixels
			// above and below the text and 4 to its left and right.
			super.setBorder(BorderFactory.createCompoundBorder(border, mMargin));
		}
	}
}
