package com.calbetra.swing;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * <code>IFTextField</code> for IFModels that contain float values.
 *
 */

@SuppressWarnings("serial")
public class IFFloatField extends IFNumberField {

	/**
	 * Format used for input and output conversion.
	 */
	protected NumberFormat numberFormat;

	/**
	 * Number of minimum displayed fraction digits.
	 */
	protected int mMinimumFractionDigits;

	/**
	 * Number of maximum displayed fraction digits.
	 */
	protected int mMaximumFractionDigits;

	/**
	 * Number shifted to the desired fraction digit (e.g. 100 for two fraction digits).
	 */
	protected double mRoundingShift;

	/**
	 * Commercial rounding up to 5.
	 */
	protected boolean mCommercialRounding;

	/**
	 * Creates a new <code>IFFloatField</code> instance.
	 *
	 */
	public IFFloatField() {
		// Numeric text field that rounds values to a set number of fraction digits, by default
		// two.
		this(true);
	}

	/**
	 * @param fireDefaultOnEnter if true the ENTER key activates the default button or player view of the parent window
	 * (default for normal "OK"-call). If false nothing happens since this is an key action taken by for example an
	 * auto completion. So you can entered data without leaving the computer mouse
	 */
	public IFFloatField(boolean fireDefaultOnEnter) {
		super(fireDefaultOnEnter);

		// The de_CH separators apply whatever the default locale is.
		numberFormat = NumberFormat.getNumberInstance(Locale.of("de", "CH"));
		mMinimumFractionDigits = 2;
		mMaximumFractionDigits = 2;
		mRoundingShift = 100;
		mCommercialRounding = false;

		setHorizontalAlignment(SwingConstants.RIGHT);
		// Recomputes the shift from the maximum digits, so the 100 set above only holds until this
		// call.
		updateRoundingShift();
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.IFNumberField#convertNumber(java.lang.Object)
	 */
	@Override
	protected Number convertNumber(Object pValue) {
		// The result is always a Double, or null for null and non-numbers.
		if (pValue instanceof Number number) {
			return Double.valueOf(round(number.doubleValue()));
		} else {
			return null;
		}
	}

	/**
	 * Sets true to activate commercial rounding up to 5.
	 *
	 * @param pCommercialRounding commercial rounding.
	 */
	public void setCommercialRounding(boolean pCommercialRounding) {
		mCommercialRounding = pCommercialRounding;
		updateRoundingShift();
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.IFNumberField#getInputFormat()
	 */
	@Override
	protected NumberFormat getInputFormat() {
		// Input and output share one NumberFormat, so each getter reconfigures it. A format
		// fetched earlier changes when the other getter is called.
		numberFormat.setMinimumFractionDigits(mMinimumFractionDigits);
		// Input allows 10 fraction digits, while output is limited to mMaximumFractionDigits.
		numberFormat.setMaximumFractionDigits(10);
		return numberFormat;
	}

	/* (non-Javadoc)
	 * @see com.calbetra.swing.IFNumberField#getOutputFormat()
	 */
	@Override
	protected NumberFormat getOutputFormat() {
		numberFormat.setMinimumFractionDigits(mMinimumFractionDigits);
		numberFormat.setMaximumFractionDigits(mMaximumFractionDigits);
		return numberFormat;
	}

	/**
	 * Sets number of maximum displayed fraction digits.
	 *
	 * @param pMaxFracDigits number of fraction digits.
	 */
	public void setMaximumFractionDigits(int pMaxFracDigits) {
		mMaximumFractionDigits = pMaxFracDigits;
		updateRoundingShift();
	}

	/**
	 * Sets number of minimum displayed fraction digits.
	 *
	 * @param pMinFracDigits number of fraction digits.
	 */
	public void setMinimumFractionDigits(int pMinFracDigits) {
		// Only the maximum digits affect rounding, so no shift update is needed here.
		mMinimumFractionDigits = pMinFracDigits;
	}

	/**
	 * Rounds an double according to the number of fraction digits and the type (commercial) of rounding.
	 *
	 * @param pValue double to round.
	 * @return rounded double.
	 */
	protected double round(double pValue) {
		// Example with shift 100: 1.234 gives 123.4, then 123, then 1.23. With commercial rounding
		// the shift is 20: 1.23 gives 24.6, then 25, then 1.25, which is a step of 0.05.
		return Double.valueOf(Math.round(pValue * mRoundingShift)).doubleValue() / mRoundingShift;
	}

    /**
     * Sets the rounding shift to the number of maximum displayed fraction digits.
     */
	private void updateRoundingShift() {
		// The digits are clamped to 0..5, so the shift ranges from 1 to 100000. Commercial
		// rounding divides the shift by 5, so 2 digits give 20, a step of 0.05.
		mRoundingShift = Math.pow(10, Math.min(5, Math.max(0, mMaximumFractionDigits)));
		if (mCommercialRounding) {
			mRoundingShift = mRoundingShift / 5;
		}
	}
}
