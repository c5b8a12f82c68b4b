/*
 * Edits a date as text in a table cell and converts between that text and a Calendar. format and
 * parse share fieldOrder, which reads the order of day, month and year from the locale's short
 * date pattern on every call, so a change of format locale applies at once. The setters tune only
 * the year: whether it is hidden, how two-digit years map, and how many digits are shown.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.FormatLocales;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date cell. The text is day, month and year in the order of the format locale, separated by
 * any non-digits ("3.4.25", "03/04/2025"). A missing year is the default year (the current year
 * when none is set); a two-digit year up to the maximum year is in this century, a higher one in
 * the last. The value is a Calendar, or null for an empty text.
 */
public class DateEditor extends ReadonlyTextField {

	private static final long serialVersionUID = -6019962735316185473L;

	/**
	 * Zero or below means none is set, so effectiveDefaultYear falls back to the current year.
	 */
	private int defaultYear = -1;
	/**
	 * With 36, a two-digit 36 gives 2036 and 37 gives 1937.
	 */
	private int maxYear = 36;
	private boolean displayDefaultYear = true;
	/**
	 * Any value other than 2 gives four year digits.
	 */
	private int dateLength = 2;

	public DateEditor() {
		super(false);
	}

	public void setDefaultYear(int defaultYear) {
		this.defaultYear = defaultYear;
	}

	/**
	 * @param maxYear the highest two-digit year that is read as 20xx
	 */
	public void setMaxYear(int maxYear) {
		this.maxYear = maxYear;
	}

	/**
	 * @param display false to leave out the year of dates in the default year
	 */
	public void setDisplayDefaultYear(boolean display) {
		this.displayDefaultYear = display;
	}

	/**
	 * @param length the number of year digits shown, 2 or 4
	 */
	public void setDateLength(int length) {
		this.dateLength = length;
	}

	@Override
	public Object getValue() {
		return parse(getText());
	}

	@Override
	public void setValue(Object value) {
		// Only a Calendar or a Date is shown; null or any other type clears the text.
		Calendar c = null;
		if (value instanceof Calendar) {
			c = (Calendar) value;
		} else if (value instanceof Date) {
			c = Calendar.getInstance();
			c.setTime((Date) value);
		}
		setText(c != null ? format(c) : "");
	}

	@Override
	public boolean inputValid() {
		// An empty text is valid and stands for a null value; any other text must parse to a real
		// date.
		return getText().trim().isEmpty() || parse(getText()) != null;
	}

	@Override
	public String getFormatExample() {
		// Shows today's date, so the user sees the expected order and separator.
		return format(Calendar.getInstance());
	}

	private int effectiveDefaultYear() {
		return defaultYear > 0 ? defaultYear : Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * @return the pattern letters d, M and y in the order of the format locale
	 */
	private String fieldOrder() {
		DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT, FormatLocales.getFormatLocale());
		String pattern = f instanceof SimpleDateFormat ? ((SimpleDateFormat) f).toPattern() : "d.M.y";
		StringBuilder order = new StringBuilder();
		for (char ch : pattern.toCharArray()) {
			// Only the first of each letter counts, so "dd.MM.yy" gives "dMy" and "M/d/yy" gives
			// "Mdy".
			if ((ch == 'd' || ch == 'M' || ch == 'y') && order.indexOf(String.valueOf(ch)) < 0) {
				order.append(ch);
			}
		}
		return order.length() == 3 ? order.toString() : "dMy";
	}

	private String format(Calendar c) {
		String order = fieldOrder();
		int year = c.get(Calendar.YEAR);
		// The year is left out only when displayDefaultYear is false and the date falls in the
		// effective default year.
		boolean showYear = displayDefaultYear || year != effectiveDefaultYear();
		// A slash joins the fields when the month comes first, otherwise a dot; for example 4
		// March 2025 in day-month-year order gives "04.03.25".
		String separator = order.charAt(0) == 'M' ? "/" : ".";
		StringBuilder b = new StringBuilder();
		for (char ch : order.toCharArray()) {
			if (ch == 'y' && !showYear) {
				continue;
			}
			if (b.length() > 0) {
				b.append(separator);
			}
			if (ch == 'd') {
				b.append(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)));
			} else if (ch == 'M') {
				b.append(String.format("%02d", c.get(Calendar.MONTH) + 1));
			} else if (dateLength == 2) {
				b.append(String.format("%02d", year % 100));
			} else {
				b.append(String.format("%04d", year));
			}
		}
		return b.toString();
	}

	/**
	 * @return the date of the text, null when it is empty or no valid date
	 */
	private Calendar parse(String text) {
		// Runs of non-digits split the text, so "3.4.25" gives three parts and "03/04" gives two;
		// an empty text, a single number or a leading non-digit (which makes the first part empty)
		// gives no date.
		String[] parts = text.trim().split("\\D+");
		if (parts.length < 2 || parts.length > 3 || parts[0].isEmpty()) {
			return null;
		}
		// With two parts the year letter is dropped, so the parts are read as day and month in
		// locale order; with three parts, replacing the empty string changes nothing.
		String order = fieldOrder().replace(parts.length == 2 ? "y" : "", "");
		int day = 0;
		int month = 0;
		int year = effectiveDefaultYear();
		for (int i = 0; i < parts.length; i++) {
			int n = Integer.parseInt(parts[i]);
			switch (order.charAt(i)) {
			case 'd':
				day = n;
				break;
			case 'M':
				month = n;
				break;
			default:
				// "25" gives 2025 and "50" gives 1950 under the default maxYear; longer years such
				// as "2025" are taken as written.
				year = parts[i].length() <= 2 ? (n <= maxYear ? 2000 + n : 1900 + n) : n;
			}
		}
		Calendar c = Calendar.getInstance();
		// Clearing drops the current time of day, so the result is midnight of the date.
		c.clear();
		// Non-lenient, so 31.02 or month 13 is rejected instead of rolling over; the check happens
		// when getTimeInMillis computes the fields and throws IllegalArgumentException.
		c.setLenient(false);
		c.set(year, month - 1, day);
		try {
			c.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			return null;
		}
		return c;
	}
}
