/*
 * Shows a table column header as a centred icon loaded by name, with the look and feel's table
 * header cell border, and keeps the icon name for callers that ask.
 */
package com.calbetra.swing.table;

import com.calbetra.desktop.SwingUtils;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A column header showing an icon instead of a title.
 */
public class IconHeaderLabel extends JLabel implements IconHeaderRenderer {

	private static final long serialVersionUID = -7154913120384617431L;

	private final String iconName;

	public IconHeaderLabel(String iconName) {
		super(SwingUtils.loadIcon(iconName, 0), SwingConstants.CENTER);
		this.iconName = iconName;
		// Borrowing the header cell border makes this label match the other column headers.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public String getIconName() {
		return iconName;
	}
}
