package com.calbetra.swing;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * <code>IFTextField</code> for IFModels that contain integer values.
 *
 *
 */

@SuppressWarnings("serial")
public class IFIntegerField extends IFNumberField {

	/**
	 * Static format used for input and output conversion.
	 */
	protected static NumberFormat sFormat = NumberFormat.getNumberInstance(Locale.of("de", "CH"));

	/**
	 * Creates a new <code>IFIntegerField</code> instance.
	 *
	 */
	public IFIntegerField() {
		// Right-aligned field for whole numbers, parsed and shown in de_CH format.
		this(true);
	}

	/**
	 * @param fireDefaultOnEnter if true the ENTER key activates the default button or player view of the parent window
	 * (default for normal "OK"-call). If false nothing happens since this is an key action taken by for example an
	 * auto completion. So you can entered data without leaving the computer mouse
	 */
	public IFIntegerField(boolean fireDefaultOnEnter) {
		super(fireDefaultOnEnter);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.IFNumberField#convertNumber(java.lang.Object)
	 */
	@Override
	protected Number convertNumber(Object pValue) {
		// A Long is returned unchanged, so large values keep their precision. Other numbers are
		// rounded to the nearest long: 2.5 gives 3 and -2.5 gives -2.
		if (pValue instanceof Long longVal) {
			return longVal;
		} else if (pValue instanceof Number number) {
			return Math.round(number.doubleValue());
		} else {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.IFNumberField#getInputFormat()
	 */
	@Override
	protected NumberFormat getInputFormat() {
		// sFormat is static and shared by all instances, and each getter reconfigures it. Input
		// accepts up to 10 fraction digits.
		sFormat.setMaximumFractionDigits(10);
		return sFormat;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.IFNumberField#getOutputFormat()
	 */
	@Override
	protected NumberFormat getOutputFormat() {
		// Output shows no fraction digits.
		sFormat.setMaximumFractionDigits(0);
		return sFormat;
	}
}
