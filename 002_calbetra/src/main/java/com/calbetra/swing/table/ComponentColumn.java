/*
 * Bases columns of plain components. decorateCell first applies the shared decoration and then
 * hands the cell to configureCell, and clearCell passes a released cell to resetCell, so a
 * subclass overrides only those two hooks. Such columns are never white columns, and their
 * editability is the stored editable flag.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A column of plain components, which a subclass configures for each row and resets when the
 * row drops them. The first argument is the data id, the second the header.
 */
public abstract class ComponentColumn<T extends CellComponent> extends AbstractColumn<T> {

	/**
	 * @param dataIndex the header value and column name
	 * @param modelIndex the index of the column in the table model
	 */
	public ComponentColumn(Object dataIndex, int modelIndex) {
		super(dataIndex, modelIndex);
	}

	/**
	 * @param dataIndex the model id of the column
	 * @param headerText the header text
	 */
	public ComponentColumn(Object dataIndex, String headerText) {
		// Unlike the other constructor, the header text goes first and the id is passed as its
		// string, with a null id staying null.
		super(headerText, dataIndex != null ? dataIndex.toString() : null);
	}

	@Override
	protected void decorateCell(ModelTable table, ModelContext context, T cell) {
		super.decorateCell(table, context, cell);
		// Runs after the shared decoration, so the subclass can override what it set for this row.
		configureCell(table, context, cell);
	}

	/**
	 * Sets up a decorated cell for its row; nothing to do by default.
	 */
	protected void configureCell(ModelTable table, ModelContext context, T cell) {
	}

	/**
	 * Releases what a cell holds when its row drops it; nothing by default.
	 */
	protected void resetCell(T cell) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void clearCell(CellComponent cell) {
		// The unchecked cast holds as long as only cells this column created are passed back.
		resetCell((T) cell);
	}

	@Override
	public boolean isWhiteColumn() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return editable;
	}
}
