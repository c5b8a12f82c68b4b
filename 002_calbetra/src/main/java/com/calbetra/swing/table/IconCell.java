/*
 * Shows an icon in a table cell. setValue keeps the value as given and loads the icon named by its
 * text at the configured size. The tooltip comes from a fixed model id when one is set, else from
 * the inherited lookup.
 */
package com.calbetra.swing.table;

import com.calbetra.desktop.IconSize;
import com.calbetra.desktop.SwingUtils;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A display cell showing the icon named by its value.
 */
public class IconCell extends AbstractCellLabel {

	private static final long serialVersionUID = 2245308517813427360L;

	/**
	 * Read at each setValue, so a change applies from the next value on.
	 */
	private IconSize iconSize = IconSize.SIZE_16;

	private String tooltipModelId;

	private Object value;

	public IconCell() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setIconSize(IconSize iconSize) {
		this.iconSize = iconSize;
	}

	/**
	 * @param id the model id of the text shown as the tooltip of the icon
	 */
	public void setTooltipModelId(String id) {
		this.tooltipModelId = id;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
		// Null or an empty text shows no icon instead of trying to load one.
		setIcon(value != null && !"".equals(value.toString()) ? SwingUtils.loadIcon(value.toString(), iconSize.getValue()) : null);
	}

	/**
	 * A label takes no input, so it has no input format.
	 */
	@Override
	public String getFormatExample() {
		return null;
	}

	@Override
	public void updateTooltipText(com.calbetra.fk.api.meta.Messages messages) {
		// A set tooltip model id takes precedence; without it, or without messages, the inherited
		// tooltip logic applies.
		if (tooltipModelId != null && messages != null) {
			setToolTipText(messages.getMessage(getLocale(), tooltipModelId));
		} else {
			super.updateTooltipText(messages);
		}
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
