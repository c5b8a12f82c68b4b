/*
 * Defines a column of combo box cells: each row gets a fresh CellComboBox, the cell values sort by
 * their text, and the column writes itself as an empty combo-column element holding only the
 * common attributes.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;

/**
 * A column of combo box cells ("combo-column"), which offer the values of the enumeration their
 * row entity is bound to.
 */
public class ComboColumn extends TypedColumn<CellComboBox> {

	/**
	 * @param id the model id of the column
	 * @param header the header text
	 * @param preferredColumns the width in characters
	 */
	public ComboColumn(Object id, String header, int preferredColumns) {
		super(id, header);
		columns = preferredColumns;
		setColumnsWidth(preferredColumns);
		// The minimum width is half the width that the character count gave, read back after
		// setColumnsWidth; for example a width of 120 gives a minimum of 60.
		setMinWidth(getWidth() / 2);
	}

	@Override
	protected CellComboBox createCell(ModelTable table, ModelContext context) {
		return new CellComboBox();
	}

	@Override
	public int compareValues(Object value1, Object value2) {
		// Null counts as the empty text, so nulls sort before any non-empty value; the comparison
		// goes by character code, so "10" sorts before "9".
		String s1 = value1 == null ? "" : value1.toString();
		String s2 = value2 == null ? "" : value2.toString();
		return s1.compareTo(s2);
	}

	@Override
	public void writeXML(XMLWriter out) {
		out.openTag("combo-column");
		writeAttributes(out);
		out.closeEmptyTag();
	}
}
