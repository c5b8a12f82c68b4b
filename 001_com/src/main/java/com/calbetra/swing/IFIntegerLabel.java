/*
 * Right-aligned label that shows its number as a whole number, using one Swiss German format
 * shared by all instances and reset to zero fraction digits on each getFormat call.
 */
package com.calbetra.swing;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;

public class IFIntegerLabel extends IFNumberLabel {

	private static NumberFormat sFormat = NumberFormat.getNumberInstance(Locale.of("de", "CH"));

	/**
	 * Creates a new <code>IFIntegerLabel</code> instance.
	 *
	 */
	public IFIntegerLabel() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Creates a new <code>IFIntegerLabel</code> instance.
	 *
	 * @param pHighlightWhenSelection true, if highlighted when traversable.
	 */
	public IFIntegerLabel(boolean pHighlightWhenSelection) {
		super(pHighlightWhenSelection);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Number convertNumber(Object pValue) {
		if (pValue instanceof Integer n) {
			return n;
		} else if (pValue instanceof Number) {
			// Other Numbers are rounded half up, e.g. 2.5 to 3 and -2.5 to -2, then narrowed to
			// int.
			return Integer.valueOf((int) Math.round(((Number) pValue).doubleValue()));
		} else {
			return null;
		}
	}

	@Override
	protected NumberFormat getFormat() {
		sFormat.setMaximumFractionDigits(0);
		return sFormat;
	}
}
