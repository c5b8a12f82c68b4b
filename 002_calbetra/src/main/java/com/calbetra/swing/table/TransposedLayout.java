/*
 * Turns TableLayout by ninety degrees. It keeps the same gap and the same rule that only visible
 * rows count, but places rows side by side at the full inner height. The preferred width sums the
 * widths with a gap after each, and the minimum size keeps that width while dropping the height to
 * the insets.
 */
package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Lays the rows of a transposed table out left to right: each row is a column of cells, as wide
 * as it prefers and as high as the table, with a gap after each for the grid line.
 */
public class TransposedLayout extends TableLayout {

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int height = parent.getHeight() - insets.top - insets.bottom;
			int x = insets.left;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				if (!c.isVisible()) {
					continue;
				}
				int w = c.getPreferredSize().width;
				c.setBounds(x, insets.top, w, height);
				// Rows 60 and 80 wide with a gap of 1 and a left inset of 0 sit at x 0 and 61.
				x += w + intercellBorder;
			}
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		Insets insets = target.getInsets();
		int width = 0;
		int height = 0;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component c = target.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				width += d.width + intercellBorder;
				height = Math.max(height, d.height);
			}
		}
		// Rows 60 and 80 wide with a gap of 1 give a width of 142, the trailing gap included.
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension d = preferredLayoutSize(target);
		Insets insets = target.getInsets();
		// Only the height shrinks, the mirror of TableLayout, where the width does.
		d.height = insets.top + insets.bottom;
		return d;
	}
}
