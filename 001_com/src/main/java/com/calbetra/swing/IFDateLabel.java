package com.calbetra.swing;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Class serving for display of dates. Supports proper formatting of date
 * strings in different locales.<br>
 * This is a very similar class to the <code>IFNumericLabel</code> and
 * <code>IFTextLabel</code> classes
 */
public class IFDateLabel extends IFFocussableLabel
{
	/**
	 * The format used for formatting values. This is the default format of the
	 * current locale, created on first use.
	 */
	protected DateFormat fFormat;

	/**
	 * Creates a <code>IFDateLabel</code> with the default focus setting.
	 * 
	 */
	public IFDateLabel()
	{
		super();
	}

	/**
	 * Creates a <code>IFDateLabel</code> with the specified focus setting.
	 * 
	 * @param isFocusable
	 *            whether this label shows focus
	 */
	public IFDateLabel(final boolean isFocusable)
	{
		super(isFocusable);
	}

	/**
	 * Getter for the format to use for formatting dates. The default format is the
	 * <code>DateFormat</code> for the default <code>Locale</code> for date
	 * formatting in MEDIUM manner (something like 02.03.2000 for German
	 * locale).
	 * 
	 * @return <code>DateFormat</code>
	 */
	public DateFormat getFormat()
	{
		// Created once, on first use, from the default locale current at that time. Later changes
		// of the default locale do not affect it.
		if (fFormat == null)
		{
			fFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
			fFormat.setLenient(false);
		}
		return fFormat;
	}
	
	/**
	 * Returns the ID of the help page.
	 * 
	 * @return the id of the help page
	 */
	public String getHelpId()
	{
		return IFHelp.getHelpIDString(this);
	}

	/**
	 * Sets the ID of the help page.
	 * 
	 * @param helpId
	 *            the new HelpId
	 */
	public void setHelpId(final String helpId)
	{
		IFHelp.setHelpIDString(this, helpId);
	}

	/**
	 * Set the label's contents according to the passed <code>Calendar</code>.
	 * 
	 * @param date
	 *            a value to set in text line
	 */
	public void setFieldText(final Calendar date)
	{
		if (date == null)
		{
			setText("");
		}
		else
		{
			setText(getFormat().format(date.getTime()));
		}
	}
	
	/**
	 * Sets the value of this label. Non-Calendar values show a blank label.
	 * 
	 * @param date
	 *            the value to set
	 */
	public void setValue(final Object date)
	{
		// null and any non-Calendar value show a blank label.
		if (date instanceof Calendar calendar)
		{
			setFieldText(calendar);
		}
		else
		{
			setFieldText(null);
		}
	}

	/**
	 * Sets the value of this date label. The value is formatted by the date
	 * format defined for this label.
	 * 
	 * @param date
	 *            the <code>Calendar</code> to set
	 */
	public void setValue(final Calendar date)
	{
		// Chosen over setValue(Object) only when the argument's static type is Calendar.
		setFieldText(date);
	}
}
