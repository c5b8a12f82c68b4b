/*
 * A text column whose rows each get a ReadonlyTextField. Its width bounds come from a JTextField
 * of the given number of characters, rows sort by their text ignoring case, and it writes itself
 * as an empty text-column element.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;

import javax.swing.JTextField;

/**
 * An editable text column ("text-column"): each row gets a text field cell.
 */
public class TextColumn extends TypedColumn<ReadonlyTextField> {

	/**
	 * @param id the model id of the column
	 * @param header the header text
	 * @param preferredColumns the width in characters
	 */
	public TextColumn(Object id, String header, int preferredColumns) {
		super(id, header);
		columns = preferredColumns;
		JTextField ref = new JTextField(preferredColumns);
		// The pixel width of a text field of that many columns sets the bounds: a width of 100
		// gives a minimum of 100 and a maximum of 400.
		int pref = ref.getPreferredSize().width;
		setMaxWidth(4 * pref);
		setMinWidth(pref);
	}

	@Override
	protected ReadonlyTextField createCell(ModelTable table, ModelContext context) {
		return new ReadonlyTextField(false);
	}

	@Override
	public int compareValues(Object value1, Object value2) {
		// Null sorts as empty text, so it comes before any non-empty value.
		String s1 = value1 == null ? "" : value1.toString();
		String s2 = value2 == null ? "" : value2.toString();
		return s1.compareToIgnoreCase(s2);
	}

	@Override
	public void writeXML(XMLWriter out) {
		out.openTag("text-column");
		writeAttributes(out);
		out.closeEmptyTag();
	}
}
