/*
 * The base of editor columns for one value type. decorateCell runs the parent's decoration and
 * then configureEditor, the hook subclasses fill in. Clearing a cell does nothing, these columns
 * are never white, and editability follows the inherited editable flag.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A column of editor cells for values of one type (dates, numbers). The first argument is the
 * column id, the second the model index or the header.
 */
public abstract class TypedColumn<T extends CellComponent> extends AbstractColumn<T> {

	/**
	 * @param id the header value and column name
	 * @param modelIndex the index of the column in the table model
	 */
	public TypedColumn(Object id, int modelIndex) {
		super(id, modelIndex);
	}

	/**
	 * @param id the model id of the column
	 * @param header the header text
	 */
	public TypedColumn(Object id, String header) {
		// The header is passed first and the id's text second; a null id passes null.
		super(header, id != null ? id.toString() : null);
	}

	@Override
	protected void decorateCell(ModelTable table, ModelContext context, T cell) {
		// The parent decoration runs first, so configureEditor sees a cell that is already
		// decorated.
		super.decorateCell(table, context, cell);
		configureEditor(table, context, cell);
	}

	/**
	 * Sets up a decorated editor for its row; nothing to do by default.
	 */
	protected void configureEditor(ModelTable table, ModelContext context, T cell) {
	}

	/**
	 * An editor holds nothing that needs releasing.
	 */
	@Override
	public void clearCell(CellComponent cell) {
	}

	/**
	 * @return true when the column may grow beyond its preferred width
	 */
	public boolean isExpandable() {
		return true;
	}

	@Override
	public boolean isWhiteColumn() {
		// Editor columns are never white columns.
		return false;
	}

	@Override
	public boolean isEditable() {
		return editable;
	}
}
