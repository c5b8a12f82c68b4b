package com.calbetra.calculator;

import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;

/**
 *	A  text field used as the display in a calculator.
 *
 *	This input field works almost like a calculator display, with
 *	a few slight differences.  In particular, the user can type
 *	numbers or numbers and a decimal point, the DisplayField
 *	turns them into a normalized format.
 *
*/

public class DisplayField extends JTextField {

	/**
	 * Input states. NOTHING_TYPED means the next digit replaces the display. DOT_NOT_SET means the
	 * integer part is being typed in front of a placeholder ".0". DOT_SET means the dot was
	 * pressed and the next digit replaces that "0". NORMAL means digits are simply appended.
	 */
	private final static int NOTHING_TYPED = 0;
	private final static int DOT_NOT_SET = 1;
	private final static int DOT_SET = 2;
	private final static int NORMAL = 3;

	private final static int DIGIT = 0;

	private NumberFormat mFormat;
	private SimpleCalculatorPanel mPanel;
	private int mState;
	private int operState = 0;
	private double minvalue;
	private double maxvalue;
	private boolean detectMinMax;
	private boolean dotAllowed;

	/**
	* Calculator display constructor
	*/

	public DisplayField() {
		mFormat = NumberFormat.getInstance(Locale.ROOT);
		mState = NOTHING_TYPED;
		mFormat.setGroupingUsed(false);
		mFormat.setMinimumFractionDigits(1);
		mFormat.setMaximumFractionDigits(20);
		dotAllowed = true;
		detectMinMax = false;
		setText("0.0");
		mState = NOTHING_TYPED;
	}

	/**
	*	Append a digit to the display
	*
	*	@param digit The digit to append
	*/

	public void addDigit(String digit) {
		String lText = getText();
		switch (mState) {
			case NOTHING_TYPED:
				if (dotAllowed) {			// always append "digit.0"
					lText = digit + ".0";
					mState = DOT_NOT_SET;
					break;
				} else {
					lText = digit;
					mState = NORMAL;
					break;
				}
			case DOT_NOT_SET:
				// replace .0 with digit, then reset
				// must code it like this because there might be a minus sign
				lText = lText.substring(0, lText.length() - 2) + digit + ".0";
				break;
			case DOT_SET:
				int pos = lText.indexOf('.');
				if (!lText.isEmpty() && pos >= 0) {
					String left = lText.substring(0, pos);
					// Drops the placeholder digit after the dot. For example, "12.0" plus 5
					// becomes "12.5", and the state goes to NORMAL.
					String right = lText.substring(pos + 1, lText.length() - 1);
					lText = left + "." + right + digit;
				}
				mState = NORMAL;
				break;
			case NORMAL:
				// append the digit
				lText = lText + digit;
				break;
		}
		setText(lText);
	}

	/**
	*	Backspace
	*/

	public void backspace() {
		String lText = getText();
		switch (mState) {
			case NOTHING_TYPED:
			case DOT_SET:
				break;
			case DOT_NOT_SET:
				// use .0 for '.' and last digit
				if (lText.length() > 3) {
					lText = lText.substring(0, lText.length() - 3) + ".0";
				} else {
					clear();
					return;
				}
				break;
			case NORMAL:
				lText = lText.substring(0, lText.length() - 1);
				// Once the last fractional digit is deleted, the display is back to typing the
				// integer part.
				if (lText.endsWith(".")) {
					lText = lText + "0";
					mState = DOT_NOT_SET;
				}
				break;
		}
		if (lText.isEmpty()) {
			clear();
		} else {
			setText(lText);
		}
	}

	/**
	* Clear the calculator display
	*/
	public void clear() {
		setText(dotAllowed ? "0.0" : "0");
		mState = NOTHING_TYPED;
	}

	/**
	* Get the numeric value of the display
	*/

	public double getValue() {
		try {
			double value = Double.parseDouble(getText());
			if (detectMinMax) {
				// A clamped value is written back to the display, and the state becomes NORMAL, so
				// further digits are appended to it. For example, with a maximum of 100, "250.0"
				// reads as 100.
				if (value > maxvalue) {
					value = maxvalue;
					setValue(value);
					mState = NORMAL;
				}
				if (value < minvalue) {
					value = minvalue;
					setValue(value);
					mState = NORMAL;
				}
			}
			return value;
		} catch (NumberFormatException e) {
			// Text that does not parse reads as 0.0, and the display is left as it is.
			return 0.0;
		}
	}

	/**
	* Set the numeric value of the display
	*/
	public void setValue(double value) {
		if (Double.isNaN(value)) {
			clear();
		} else {
			// No grouping, and 1 to 20 fraction digits. With a '.' decimal separator, 5 shows as
			// "5.0" and 1234.5 as "1234.5".
			String lText = mFormat.format(value);
			setText(lText);
		}
		mState = NOTHING_TYPED;
	}

	/**
	*	Catch keyboard input
	*
	*	Key presses are passed to SimpleCalculatorPanel.processFunction
	*  to handle function keys and special characters like .
	*  Only control combinations other than Control-X and Control-V
	*  reach the text field itself.
	*
	*  @param e A KeyEvent
	*/

	protected void processComponentKeyEvent(KeyEvent e) {
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			if (mPanel != null) {
				// Only KEY_PRESSED events go to the panel, so each key is handled once.
				mPanel.processFunction(e.getKeyCode(), e.getKeyChar());
			}
		}
		// Keys without Ctrl never edit the text directly. Ctrl-X and Ctrl-V are blocked too, so
		// other Ctrl combinations are the only ones the field sees.
		if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == 0) {
			e.consume();
		} else if (((e.getKeyCode() == KeyEvent.VK_X)
				|| (e.getKeyCode() == KeyEvent.VK_V)))
				 {
			e.consume();
		} else {
			super.processComponentKeyEvent(e);
		}
	}

	/**
	*	Reset the input state of the display
	*/

	public void resetState() {
		mState = NOTHING_TYPED;
	}

	/**
	*	Set the display state to indicate that decimal point
	*	was entered.
	*/

	public void setDot() {
		if (dotAllowed) {
			mState = DOT_SET;
		}
	}

	/**
	* Set the "parent" panel
	*
	*	@param panel A SimpleCalculatorPanel
	*/
	public void setPanel(SimpleCalculatorPanel panel) {
		mPanel = panel;
	}

	public void setMinimumValue(double d) {
		minvalue = d;
	}

	public void setMaximumValue(double d) {
		maxvalue = d;
	}

	public void detectMinMaxLimits(boolean b) {
		detectMinMax = b;
	}

	public int getOperState() {
		return operState;
	}

	public void setOperState(int m) {
		operState = m;
	}

	public boolean isDotAllowed() {
		return dotAllowed;
	}

	public void setDotAllowed(boolean d) {
		this.dotAllowed = d;
	}

	public void setText(String s) {
		super.setText(s);
		// Keeps the caret at the end after every update.
		this.setCaretPosition(s.length());
	}

}
