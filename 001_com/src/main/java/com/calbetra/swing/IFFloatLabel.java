package com.calbetra.swing;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.SwingConstants;

/**
 * Right-aligned label that shows numbers rounded to its fraction digits, in de_CH format.
 */
public class IFFloatLabel extends IFNumberLabel {

	/**
	 * Shared format used for display.
	 */
	protected static NumberFormat fFormat = NumberFormat.getNumberInstance(Locale.of("de", "CH"));

	/**
	 * Number of minimum displayed fraction digits.
	 */
	protected int fMinimumFractionDigits = 2;

	/**
	 * Number of maximum displayed fraction digits.
	 */
	protected int fMaximumFractionDigits = 2;

	/**
	 * Number shifted to the desired fraction digit (e.g. 100 for two fraction digits).
	 */
	protected double fRoundingShift = 100;

	/**
	 * Commercial rounding up to 5.
	 */
	protected boolean fCommercialRounding;

	/**
	 * Creates a new <code>IFFloatLabel</code> instance.
	 *
	 */
	public IFFloatLabel() {
		// Keeps the field defaults: 2 fraction digits and shift 100.
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Creates a new <code>IFFloatLabel</code> instance.
	 *
	 * @param pMinimumFractionDigits number of minimum displayed fraction digits.
	 * @param pMaximumFractionDigits number of maximum displayed fraction digits.
	 * @param pHighlightWhenSelection true, if highlighted when traversable.
	 */
	public IFFloatLabel(int pMinimumFractionDigits, int pMaximumFractionDigits, boolean pHighlightWhenSelection) {
		super(pHighlightWhenSelection);

		// The maximum digits are set last, because that setter recomputes the rounding shift.
		setMinimumFractionDigits(pMinimumFractionDigits);
		setMaximumFractionDigits(pMaximumFractionDigits);

		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Creates a new <code>IFFloatLabel</code> instance.
	 *
	 * @param pHighlightWhenSelection true, if highlighted when traversable.
	 */
	public IFFloatLabel(boolean pHighlightWhenSelection) {
		super(pHighlightWhenSelection);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Number convertNumber(Object pValue) {
		if (pValue instanceof Number number) {
			// The result is an autoboxed Double, or null for non-numbers.
			return round(number.doubleValue());
		} else {
			return null;
		}
	}

	/**
	 * Returns true if commercial rounding is activated.
	 *
	 * @return true if commercial rounding is activated.
	 */
	public boolean getCommercialRounding() {
		return fCommercialRounding;
	}

	/**
	 * Sets true to activate commercial rounding up to 5.
	 *
	 * @param pCommercialRounding commercial rounding.
	 */
	public void setCommercialRounding(boolean pCommercialRounding) {
		fCommercialRounding = pCommercialRounding;
		updateRoundingShift();
	}

	@Override
	public NumberFormat getFormat() {
		// fFormat is static and shared by all labels. Each call reconfigures it, so the returned
		// format matches this label only until another label calls getFormat.
		fFormat.setMinimumFractionDigits(fMinimumFractionDigits);
		fFormat.setMaximumFractionDigits(fMaximumFractionDigits);
		return fFormat;
	}

	/**
	 * Returns number of maximum displayed fraction digits.
	 *
	 * @return number of maximum displayed fraction digits.
	 */
	public int getMaximumFractionDigits() {
		return (fMaximumFractionDigits);
	}

	/**
	 * Sets number of maximum displayed fraction digits.
	 *
	 * @param pMaxFracDigits number of fraction digits.
	 */
	public void setMaximumFractionDigits(int pMaxFracDigits) {
		fMaximumFractionDigits = pMaxFracDigits;
		updateRoundingShift();
	}

	/**
	 * Returns number of minimum displayed fraction digits.
	 *
	 * @return number of minimum displayed fraction digits.
	 */
	public int getMinimumFractionDigits() {
		return (fMinimumFractionDigits);
	}

	/**
	 * Sets number of minimum displayed fraction digits.
	 *
	 * @param pMinFracDigits number of fraction digits.
	 */
	public void setMinimumFractionDigits(int pMinFracDigits) {
		// Only the maximum digits affect rounding, so the shift is not updated here.
		fMinimumFractionDigits = pMinFracDigits;
	}

	/**
	 * Rounds an double according to the number of fraction digits and the type (commercial) of rounding.
	 *
	 * @param pValue double to round.
	 * @return rounded double.
	 */
	public double round(double pValue) {
		// Example with shift 100: 1.234 gives 1.23. With commercial shift 20: 1.23 gives 1.25.
		return Double.valueOf(Math.round(pValue * fRoundingShift)).doubleValue() / fRoundingShift;
	}

	/**
	 * Sets the rounding shift to the number of maximum displayed fraction digits.
	 */
	protected void updateRoundingShift() {
		// The digits are clamped to 0..5. Commercial rounding divides by 5, so 2 digits give 20, a
		// step of 0.05.
		fRoundingShift = Math.pow(10, Math.min(5, Math.max(0, fMaximumFractionDigits)));
		if (fCommercialRounding) {
			fRoundingShift = fRoundingShift / 5;
		}
	}
}
