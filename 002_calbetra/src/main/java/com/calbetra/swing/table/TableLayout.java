/*
 * A LayoutManager for a table's row components. layoutContainer places the visible rows one under
 * another at the full inner width, and preferredLayoutSize sums their heights with a gap after
 * each. The minimum size keeps the preferred height but drops the width to the insets. It keeps no
 * state for each component, so adding and removing need do nothing.
 */
package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the rows of a table top to bottom, each as wide as the table and as high as it prefers,
 * with a gap between two rows where the table draws its grid line.
 */
public class TableLayout implements LayoutManager {

	/**
	 * The gap in pixels added after every visible row, including the last one; 1 by default.
	 */
	protected int intercellBorder = 1;

	/**
	 * @param border the gap after each row, in pixels
	 */
	public void setIntercellBorder(int border) {
		this.intercellBorder = border;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public void layoutContainer(Container parent) {
		// The AWT tree lock keeps the children from changing during the pass.
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int width = parent.getWidth() - insets.left - insets.right;
			int y = insets.top;
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component c = parent.getComponent(i);
				// Hidden rows take no space and add no gap.
				if (!c.isVisible()) {
					continue;
				}
				int h = c.getPreferredSize().height;
				c.setBounds(insets.left, y, width, h);
				// Rows 20 and 25 high with a gap of 1 and a top inset of 0 sit at y 0 and 21; a
				// next row would start at 47.
				y += h + intercellBorder;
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
				width = Math.max(width, d.width);
				// Two visible rows 20 and 25 high with a gap of 1 give a height of 47, the
				// trailing gap included.
				height += d.height + intercellBorder;
			}
		}
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension d = preferredLayoutSize(target);
		Insets insets = target.getInsets();
		// Only the width shrinks: the table may be as narrow as its insets but never shorter than
		// its rows.
		d.width = insets.left + insets.right;
		return d;
	}
}
