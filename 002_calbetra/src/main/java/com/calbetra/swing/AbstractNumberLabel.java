/*
 * Base class for labels that show a number: a subclass converts the value to a Number and supplies
 * the NumberFormat, and this class applies its grouping switch before formatting. A value that
 * converts to null clears the label. The label key is stored as a help ID through HelpManager.
 */
package com.calbetra.swing;

import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import javax.swing.JLabel;

public abstract class AbstractNumberLabel extends JLabel implements XmlSerializable {

	private static final long serialVersionUID = 958553658824990271L;

	protected abstract Number toNumber(Object aValue);

	protected abstract NumberFormat getNumberFormat();

	protected boolean groupingUsed = true;

	public boolean isGroupingUsed() {
		return groupingUsed;
	}

	public String getLabelKey() {
		return HelpManager.getHelpId(this);
	}

	public void setGroupingUsed(boolean groupUsed) {
		groupingUsed = groupUsed;
	}

	public void setLabelKey(String key) {
		HelpManager.setHelpId(this, key);
	}

	public void setValue(Object aValue) {
		Number numericValue = toNumber(aValue);
		if (numericValue != null) {
			NumberFormat format = getNumberFormat();
			// The grouping flag is written into the subclass's format on every call, so it always
			// follows the current setting.
			format.setGroupingUsed(groupingUsed);
			setText(format.format(numericValue));
		} else
			setText("");
	}

	public void writeFormatAttributes(XMLWriter writer) {
		if (getNumberFormat() != null) {
			NumberFormat format = getNumberFormat();
			// A DecimalFormat is written as its pattern; any other format is written as its
			// toString text.
			writer.writeAttribute("format",
					format instanceof DecimalFormat decimal ? decimal.toPattern() : format.toString());
		}
		// The grouping attribute is written only when grouping is off, so true is the default when
		// reading the XML back.
		if (!isGroupingUsed()) {
			writer.writeAttribute("grouping", "false");
		}
	}

	@Override
	public void writeXML(XMLWriter writer) {
		writer.openTag("number-label");
		writeFormatAttributes(writer);
		writer.closeEmptyTag();
	}

	@Override
	public void remap(Map<String, String> components) {

	}
}
