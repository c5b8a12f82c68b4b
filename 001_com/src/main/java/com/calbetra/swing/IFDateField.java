package com.calbetra.swing;

import ag.leonardo.iffc.gui.GuiKonstanten;

import com.calbetra.util.IFAlert;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Insets;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text field for input of dates. Supports proper parsing of date strings with
 * different formats in different locales.<br>
 * The input is checked against valid dates. Furthermore you can restrict the
 * year range of the date with setMinimumYear() and setMaximumYear().
 */
public class IFDateField extends AbstractTextField
{
	/**
	 * The minimum year in a date to be set to the field.
	 */
	public static final int MIN_YEAR = 1890;
	/**
	 * The maximum year in a date to be set to the field.
	 */
	public static final int MAX_YEAR = 2100;
	/**
	 * The year limit below which parsed years get 2000 added. Two digit
	 * years below this limit are assumed to be 2000+X.
	 */
	public static final int YEAR_LIMIT;
	/** default locale to use for formatting */
	private static Locale sLocale;

	static
	{
		// compute the current century limit as current year + 21, modulo 1000
		final var today = Calendar.getInstance();
		// Evaluated once at class load. E.g. in 2024: (2024 + 21) % 1000 = 45, so parsed years
		// 0..44 become 2000..2044.
		YEAR_LIMIT = (today.get(Calendar.YEAR) + 21) % 1000;
		// Must precede the sFormat initializer below, which reads sLocale. Static initializers run
		// in textual order.
		sLocale = IFPlatformUtils.getDateLocale();
	}

	/** format used for parsing and reformatting values */
	private static DateFormat sFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, sLocale);

	/**
	 * The minimum year in a date to be set to the field. Date values with
	 * years lower than this value are rejected and the field's value is
	 * reverted to the last valid value.
	 */
	protected int mMinimumYear = MIN_YEAR;

	/**
	 * The maximum year in a date to be set to the field. Date values with
	 * years higher than this value are rejected and the field's value is
	 * reverted to the last valid value.
	 */
	protected int mMaximumYear = MAX_YEAR;

	/**
	 * The leniency setting of the date format. Determines whether strict or
	 * lenient rules are applied to the date format handling.
	 */
	protected boolean mLenient;

	/**
	 * Creates an <code>IFDateField</code> that fires the default action when
	 * the Enter key is pressed. The lenient setting is false and the last
	 * valid date is <code>null</code>.
	 */
	public IFDateField()
	{
		this(true);
	}

	/**
	 * Creates an <code>IFDateField</code>. The lenient setting is false and
	 * the last valid date is <code>null</code>.
	 * 
	 * @param fireDefaultOnEnter
	 *            <code>true</code> if this <code>IFDateField</code> is to fire
	 *            the default action when the Enter key is pressed
	 */
	public IFDateField(final boolean fireDefaultOnEnter)
	{
		super(fireDefaultOnEnter);
		if (IFPlatformUtils.isWindows())
		{
			setMargin(new Insets(2, 3, 2, 3));
		}
		else
		{
			setMargin(GuiKonstanten.TEXT_INSETS);
		}
	}

	/**
	 * Setter for the default locale used for date fields
	 * 
	 * @param locale
	 *            the locale to use for date fields
	 */
	public static void setFormatLocale(final Locale locale)
	{
		// A null locale is stored but the previous format is kept.
		sLocale = locale;
		if (locale != null)
		{
			sFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, sLocale);
		}
	}

	/**
	 * Getter for the field's format. This is the shared date format
	 * enriched by the lenient setting of this field.
	 * 
	 * @return DateFormat the format to use for parsing and setting texts
	 */
	public DateFormat getFormat()
	{
		// sFormat is shared by all date fields, so each call re-applies this field's leniency
		// before the format is used.
		sFormat.setLenient(mLenient);
		return sFormat;
	}

	/**
	 * Returns the current date formatted with the field's format. The output
	 * is used to show users an example of the date values allowed in this
	 * text field.
	 * 
	 * @return String today's date in the format used by this field
	 */
	protected String getFormatPattern()
	{
		final var lFormat = getFormat();
		return lFormat.format(new Date());
	}

	/**
	 * Allows to determine the lenient setting of the date field.
	 * 
	 * @return boolean whether this date field should be lenient or not
	 */
	public boolean getLenient()
	{
		return mLenient;
	}

	/**
	 * Sets the lenient status. If this is set to true the date text field uses
	 * the lenient behaviour of the date formatter. This means that it accepts
	 * dates not 'earned' by the format. An example is that a '30.02.05' would
	 * be accepted as '01.03.05'.
	 * 
	 * @param lenient
	 *            a boolean value
	 */
	public void setLenient(final boolean lenient)
	{
		mLenient = lenient;
	}

	/**
	 * Allows to determine the maximum allowed year for the dates allowed to be
	 * input.
	 * 
	 * @return int numeric representation of the maximum year allowed in this
	 *         text field
	 */
	public int getMaximumYear()
	{
		return mMaximumYear;
	}

	/**
	 * Allows to set the maximum allowed year for dates. thus all dates with
	 * years greater this value are not allowed and will reset the field to the
	 * last valid value
	 * 
	 * @param year
	 *            the maximum allowed year
	 */
	public void setMaximumYear(final int year)
	{
		mMaximumYear = year;
	}

	/**
	 * Allows to determine the minimum allowed year for the dates allowed to be
	 * input.
	 * 
	 * @return int numeric representation of the minimum year allowed in this
	 *         text field
	 */
	public int getMinimumYear()
	{
		return mMinimumYear;
	}

	/**
	 * Allows to set the minimum allowed year for dates. thus all dates with
	 * years smaller this value are not allowed and will reset the field to the
	 * last valid value
	 * 
	 * @param year
	 *            the minimum allowed year to set
	 */
	public void setMinimumYear(final int year)
	{
		mMinimumYear = year;
	}

	/**
	 * Get method for the current value as a <code>Calendar</code> object.
	 * 
	 * @return the current value as a <code>Calendar</code> object
	 */
	public Calendar getValue()
	{
		// Parsing may revert the text, show an alert or beep as a side effect.
		parseFieldText();
		return (Calendar) getLastValidValue();
	}

	/**
	 * Sets the value of this date field. The value is formatted by the date
	 * format defined for this field. Non-Calendar values result in setting the
	 * last valid date to <code>null</code> and showing a blank date field.
	 * <b>Note that no checks are done against limits of this date field.</b>
	 * 
	 * @param date
	 *            the <code>Calendar</code> to set
	 */
	@Override
	public void setValue(final Object date)
	{
		// null and any non-Calendar value clear the field.
		if (date instanceof Calendar)
		{
			setLastModelValue(date);
			setLastValidValue(getLastModelValue());
			setFieldText(getLastModelValue());
		}
		else
		{
			setLastModelValue(null);
			setLastValidValue(null);
			setFieldText(null);
		}
	}

	/**
	 * Sets the value of this date field. The value is formatted by the date
	 * format defined for this field.
	 * <b>Note that no checks are done against limits of this date field.</b>
	 * 
	 * @param date
	 *            the <code>Calendar</code> to set
	 */
	public void setValue(final Calendar date)
	{
		setLastModelValue(date);
		setLastValidValue(date);
		setFieldText(date);
	}

	/**
	 * The test is just the same like a date parsing but additionally the
	 * contents must not be null - we want a value. For more details see the
	 * inherited doc.
	 * 
	 * @return <code>true</code> if content could be interpreted
	 */
	@Override
	public boolean inputValid()
	{
		// Non-editable, disabled or optional fields are always valid.
		if (isEditable() && isEnabled() && isMandatory())
		{
			if (getValue() != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		// We are not responsible - all is ok.
		return true;
	}

	/**
	 * In case of date fields, this method is responsible for translating the
	 * text from the display to a date. This method is called internally. For
	 * other details about this method have a look at the inherited method.
	 * 
	 * @return <code>true</code> if the parse was successful
	 */
	@Override
	protected boolean parseFieldText()
	{
		var lDateText = getText().trim();
		try
		{
			if (lDateText.length() == 0)
			{
				// An empty field is a valid null value.
				setLastValidValue(null);
				return true;
			}
			// expand a trailing ".00" or ".0" year to 2000
			lDateText = conditionallyAdd2000(lDateText);
			// Parse the date from the field text.
			var lNewValidValue = Calendar.getInstance();
			lNewValidValue.clear();
			lNewValidValue.setTime(getFormat().parse(lDateText));
			// Now set up the civil year in the date
			var lYear = getYear(lNewValidValue);
			// The parsed year is mapped to a full year via getYear(), e.g. 5 becomes 2005.
			lNewValidValue.set(Calendar.YEAR, lYear);
			// If the parse did yield the same date, we simply restore the
			// text filed contents and return.
			if (lNewValidValue.equals(getLastValidValue()))
			{
				setFieldText(getLastValidValue());
				return true;
			}
			// check year values against minimum and maximum
			// let reset and raise alert if new date is off range
			if (!Float.isNaN(mMinimumYear) && lNewValidValue.get(Calendar.YEAR) < mMinimumYear)
			{
				setFieldText(getLastValidValue());
				alertYearTooSmall();
				return false;
			}
			// let reset and raise alert if new date is off range
			else if (!Float.isNaN(mMaximumYear) && lNewValidValue.get(Calendar.YEAR) > mMaximumYear)
			{
				setFieldText(getLastValidValue());
				alertYearTooBig();
				return false;
			}
			// Finally store the valid date and reformat the text.
			setLastValidValue(lNewValidValue);
			setFieldText(getLastValidValue());
			return true;
		}
		catch (ParseException e)
		{
			// In the failure case, we restore the last valid value in the
			// text field.
			setFieldText(getLastValidValue());
			try
			{
				IFAlert.stopAlert(getRootPane(), "illegaldate", new String[] { lDateText,
						getFormatPattern() });
			}
			catch (Exception e1)
			{
				// fall back to a beep if the alert cannot be shown
				Toolkit.getDefaultToolkit().beep();
			}
			return false;
		}
	}

	/**
	 * Conditional autoextension of years. If the text ends with ".00", the
	 * trailing "00" is replaced by "2000"; if it ends with ".0", the trailing
	 * "0" is replaced by "2000".
	 * 
	 * @param pLastValidDate
	 *            <code>String</code> with date input to be converted
	 * @return corrected string if ending with ".00" or ".0", not corrected else
	 */
	private String conditionallyAdd2000(String pLastValidDate)
	{
		if (pLastValidDate.endsWith(".00"))
		{
			// Drops "00" but keeps the dot, e.g. "1.1.00" becomes "1.1.2000". The result no longer
			// ends with ".0", so the next check does not apply again.
			pLastValidDate = pLastValidDate.substring(0, pLastValidDate.length() - 2) + "2000";
		}
		if (pLastValidDate.endsWith(".0"))
		{
			// E.g. "1.1.0" becomes "1.1.2000".
			pLastValidDate = pLastValidDate.substring(0, pLastValidDate.length() - 1) + "2000";
		}
		return pLastValidDate;
	}

	/** Raises an alert that the year exceeds the maximum year. */
	private void alertYearTooBig()
	{
		try
		{
			IFAlert.stopAlert(getRootPane(), "yeartoobig", new String[] { String
					.valueOf(mMaximumYear) });
		}
		catch (Exception e1)
		{
			// fall back to a beep if the alert cannot be shown
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * Stateless helper method to compute a civil year. In detail we start from
	 * the calendars year value. If it is below the YEAR_LIMIT we add 2000.
	 * If the value is still below 100, we add 1900.
	 * 
	 * @param pCalendar
	 *            the calendar holding the parsed year
	 * @return the actual year value
	 */
	private int getYear(final Calendar pCalendar)
	{
		// With YEAR_LIMIT 45: 12 becomes 2012, 70 becomes 1970, and 1999 stays unchanged.
		var lYear = pCalendar.get(Calendar.YEAR);
		// see the definition of YEAR_LIMIT for a deeper description.
		if (lYear < YEAR_LIMIT)
		{
			lYear += 2000;
		}
		// remaining two digit values map to the 1900s
		if (lYear < 100)
		{
			lYear += 1900;
		}
		return lYear;
	}

	/** Raises an alert that the year is below the minimum year. */
	private void alertYearTooSmall()
	{
		try
		{
			IFAlert.stopAlert(getRootPane(), "yeartoosmall", new String[] { String
					.valueOf(mMinimumYear) });
		}
		catch (Exception e)
		{
			// fall back to a beep if the alert cannot be shown
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * Set the text field's contents according to the passed <code>Calendar</code>.
	 * 
	 * @param date
	 *            a value to set in text line
	 */
	@Override
	protected void setFieldText(final Object date)
	{
		if (date == null)
		{
			setText("");
		}
		else
		{
			// date must be a Calendar; other types throw ClassCastException.
			setText(getFormat().format(((Calendar) date).getTime()));
		}
	}
}
