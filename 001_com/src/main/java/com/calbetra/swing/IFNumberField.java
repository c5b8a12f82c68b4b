package com.calbetra.swing;

import ag.leonardo.iffc.gui.GuiKonstanten;

import com.calbetra.util.IFAlert;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * The abstract superclass for text fields that have a interface for optional 
 * grouping and min/max limit checking.
 */
public abstract class IFNumberField extends AbstractTextField {

    ////////////////////////////////////////////////////////////////////////////////////////
    ////	Constructors

    /**
    *	Constructs the widget with fireDefaultOnEnter == true
    */
    protected IFNumberField() {
        this(true);
    }

    /**
    *	Constructs the widget
    */
    protected IFNumberField(boolean fireDefaultOnEnter) {
        super(fireDefaultOnEnter);
        setMargin(GuiKonstanten.TEXT_INSETS);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    ////	Create number method

    /**
    * Creates a Number via the format used by this field.
    *
    * @param aNewValue A Number value
    */
    protected abstract Number convertNumber(Object aNewValue);

    /**
    *	Answers whether anArgument is equal to aNumber.
    *	anArgument may be null.
    */
    public boolean equalNumbers(double aNumber, Object anArgument) {
        // we have converted value
        if (anArgument == null)
            return Double.isNaN(aNumber);
        else if (((Number)anArgument).doubleValue() == aNumber)
            return true;
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    ////	Accessing Methods

	protected boolean mCanClear = true;
	
	public boolean getCanClear()
	{
		return mCanClear;
	}

	public void setCanClear( boolean aNewValue )
	{
		mCanClear = aNewValue;
	}

	protected boolean mGroupingUsed = true;

    public boolean getGroupingUsed() {
        return mGroupingUsed;
    }

    public void setGroupingUsed(boolean aNewValue) {
        mGroupingUsed = aNewValue;
    }

    protected abstract NumberFormat getInputFormat();

    /**
     * NaN means no lower limit. The same holds for mMaximumValue and the upper limit.
     */
    protected double mMinimumValue = Double.NaN;

    public double getMaximumValue() {
        return mMaximumValue;
    }

    public void setMaximumValue(double aNewValue) {
        mMaximumValue = aNewValue;
    }

    protected double mMaximumValue = Double.NaN;

    public double getMinimumValue() {
        return mMinimumValue;
    }

    public void setMinimumValue(double aNewValue) {
        mMinimumValue = aNewValue;
    }

    protected abstract NumberFormat getOutputFormat();

    /**
     * This parses the current text each time, which may show an alert and change the stored value.
     * For invalid text, the previous valid value is returned.
     */
    public Number getValue() {
        parseFieldText();
        return (Number)getLastValidValue();
    }

    /**
    *	Set the actual model value to a display settings.
    */
    @Override
    public void setValue(Object aNewValue) {
        // Null empties the field and clears both the model value and the last valid value.
        if (aNewValue == null) {
            setLastModelValue(null);
            setLastValidValue(null);
            setFieldText(null);
        } else {
            setLastModelValue(convertNumber(aNewValue));
            setLastValidValue(getLastModelValue());
            setFieldText(getLastModelValue());
        }
    }

    //////////////////////////////////////////////////////////////////////////////////// 
    //// Entry Validation Methods

    /**
    *	Returns <code>true</code> if this widget's current input (or null
    * value) is ok in the current state of this widget. In general,
    * <code>inputValid</code> checks a widget's state rather than
    * its value. For example, if the widget is empty and its mandatory
    * flag is set, this method returns <code>false</code>.
    *
    * A widget typically overrides this method only if it has additional
    * domain restrictions on valid entries. Such restrictions must be found by
    * the caller in addition to the general test on the mandatory flag.
    */
    @Override
    public boolean inputValid() {
        // Only editable, enabled, mandatory fields are checked. Calling getValue parses the text
        // and can raise an alert.
        if (isEditable() && isEnabled()) {
            if (isMandatory())
                return getValue() != null;
        }
        return true;
    }

    ////////////////////////////////////////////////////////////////////////////
    ////  Creating Number objects

    /**
    *	Creates a new <code>Number</code> of type <code>double</code>.
    */
    public Number newNumber(double aDouble) {
        return convertNumber(aDouble);
    }

    /** 
    * Processes the text and change the actual <code>Object</code> value.
    */
    @Override
    protected boolean parseFieldText() {
    	String numberText = getText().trim();

        try {
        	// The whole text must be parsed. Trailing characters, such as a separator while
        	// grouping is off, make the text invalid.
        	if (numberText.length() != 0) {
        		NumberFormat lFormat = getInputFormat();
                lFormat.setGroupingUsed(mGroupingUsed);
                ParsePosition lPos = new ParsePosition(0);
                Number lNewValidValue = lFormat.parse(numberText, lPos);
                if (lNewValidValue == null || lPos.getIndex() != numberText.length())
                    throw new ParseException(numberText, lPos.getIndex());
                // The value is converted before the comparison, so equals compares numbers of the
                // same type.
                lNewValidValue = convertNumber(lNewValidValue);
                // An unchanged value is only reformatted. The limits are not checked again, even
                // for a value set through setValue.
                if (lNewValidValue.equals(getLastValidValue())) {
                    setFieldText(getLastValidValue());
                    return true;
                }
                // The minimum is tested before the maximum. A NaN limit turns its test off.
                if (!Double.isNaN(mMinimumValue)
                        && lNewValidValue.doubleValue() < mMinimumValue) {
                    return parseFieldTextValueTooSmall();
                }
                if (!Double.isNaN(mMaximumValue)
                        && lNewValidValue.doubleValue() > mMaximumValue) {
                    return parseFieldTextValueTooBig();
                }
                setLastValidValue(lNewValidValue);
                setFieldText(getLastValidValue());
                return true;
			}
			
			// field has been cleared
			if (getLastValidValue() != null && !mCanClear) 
				{
				// clearing is not allowed: tell the user and restore the last value
				IFAlert.stopAlert(getRootPane(), "cannot_clear", null);
				setFieldText( getLastValidValue() );
				return false;
				}
			else {
				setLastValidValue(null);
				return true;
			}

            
        } catch (NumberFormatException npe) {
            // Invalid text is replaced by the last valid value and the rejected text is shown in
            // the alert. If the alert cannot be shown, the field beeps instead.
            setFieldText(getLastValidValue());
            String lText = numberText;
            try {
                IFAlert.stopAlert(getRootPane(), "illegalnumber",
                    new String[]{lText});
            } catch (Exception e) {
                Toolkit.getDefaultToolkit().beep();
            }
            return false;
        } catch (ParseException e) {
            setFieldText(getLastValidValue());
            String lText = numberText;
            try {
                IFAlert.stopAlert(getRootPane(), "illegalnumber",
                    new String[]{lText});
            } catch (Exception pe) {
                Toolkit.getDefaultToolkit().beep();
            }
            return false;
        }
    }

    /**
     * The field shows the maximum. This returns false only when the maximum was already stored.
     * For example, with max 100, entering 150 over 50 stores 100 and returns true; entering 150
     * again returns false.
     */
    private boolean parseFieldTextValueTooBig() {
        setFieldText(newNumber(mMaximumValue));
        doValueTooBigAlert();
        if (equalNumbers(mMaximumValue, getLastValidValue()))
            return false;
        else {
            setLastValidValue(newNumber(mMaximumValue));
            return true;
        }
    }

    /**
     * This mirrors parseFieldTextValueTooBig, using the minimum.
     */
    private boolean parseFieldTextValueTooSmall() {
        setFieldText(newNumber(mMinimumValue));
        doValueTooSmallAlert();
        if (equalNumbers(mMinimumValue, getLastValidValue()))
            return false;
        else {
            setLastValidValue(newNumber(mMinimumValue));
            return true;
        }
    }

    private void doValueTooBigAlert() {
        try {
            IFAlert.stopAlert(getRootPane(), "valuetoobig",
                new String[]{getOutputFormat().format((double)mMaximumValue)});
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    private void doValueTooSmallAlert() {
        try {
            IFAlert.stopAlert(getRootPane(), "valuetoosmall",
                new String[]{getOutputFormat().format((double)mMinimumValue)});
        } catch (Exception e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
    /**
    * Sets the displayed text to the formatted value, or empty for null.
    *
    * @param aValue the value to display
    */
    @Override
    protected void setFieldText(Object aValue) {
        if (aValue == null) {
            setText("");
        } else {
            NumberFormat lFormat = getOutputFormat();
            // Grouping follows this field's flag, set on the format before each format call.
            lFormat.setGroupingUsed(mGroupingUsed);
            setText(lFormat.format(aValue));
        }
    }
}
