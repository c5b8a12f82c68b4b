/*
 * Label that shows a Calendar in medium date and time style for the format locale, and clears its
 * text for null or for any other value. It writes a date-time-label XML tag whose attribute is the
 * format's toString text. The label key is kept as a help ID through HelpManager.
 */
package com.calbetra.swing;

import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Map;

import javax.swing.JLabel;

public class DateTimeLabel extends JLabel implements Exportable, XmlSerializable {
	private static final long serialVersionUID = -8634996089717514841L;

	/**
	 * Static, so the first instance to need it creates it and every later instance shares it.
	 */
	protected static DateFormat dateTimeFormat = null;

	public DateFormat getDateTimeFormat() {
		if (dateTimeFormat == null) {
			dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, FormatLocales.getFormatLocale());
			// Non-lenient parsing rejects out-of-range fields instead of rolling them over; this
			// affects parsing only, not format.
			dateTimeFormat.setLenient(false);
		}
		return dateTimeFormat;
	}

	public String getLabelKey() {
		return HelpManager.getHelpId(this);
	}

	public void setCalendarValue(Calendar aCalendar) {
		if (aCalendar == null) {
			setText("");
		} else
			setText(getDateTimeFormat().format(aCalendar.getTime()));
	}

	public void setLabelKey(String key) {
		HelpManager.setHelpId(this, key);
	}

	/*
	 * Shows the value if it is a Calendar, otherwise clears the label.
	 */
	public void setValue(Object aValue) {
		if (aValue instanceof Calendar) {
			setCalendarValue((Calendar) aValue);
		} else {
			setCalendarValue(null);
		}
	}

	public void setCalendar(Calendar calendar) {
		// Same effect as setCalendarValue, under a second name.
		setCalendarValue(calendar);
	}

	public void writeXMLAttributes(XMLWriter writer) {
		writer.writeAttribute("date-time-format", getDateTimeFormat().toString());
	}

	@Override
	public void writeXML(XMLWriter writer) {
		writer.openTag("date-time-label");
		writeXMLAttributes(writer);
		writer.closeEmptyTag();
	}

	@Override
	public void remap(Map<String, String> components) {

	}
}
