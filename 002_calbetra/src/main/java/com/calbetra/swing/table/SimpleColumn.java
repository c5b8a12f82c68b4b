/*
 * A column whose rows each get a plain TableLabel, sized from a pixel width given in the
 * constructor.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A column of plain text labels.
 */
public class SimpleColumn extends CellColumn<TableLabel> {

	/**
	 * @param name the header value
	 * @param modelIndex the index of the column in the table model
	 * @param width the width in pixels
	 */
	public SimpleColumn(String name, int modelIndex, int width) {
		super(name, modelIndex);
		// The column may stretch to twice its preferred width: a width of 80 allows up to 160
		// pixels.
		setMaxWidth(2 * width);
		setPreferredWidth(width);
	}

	@Override
	protected TableLabel createCell(ModelTable table, ModelContext context) {
		// Each row's label starts with empty text.
		return new TableLabel("");
	}
}
