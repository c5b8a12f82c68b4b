/*
 * Abstract base for columns whose cells only display a value. After the inherited decoration it
 * calls updateComponent, which subclasses override to refresh a cell, and clearCell narrows the
 * cell to T and hands it to clearComponent. Sorting uses compare: nulls first, then natural order
 * for comparable values of the same class, and string order otherwise.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A column of display cells (labels, icons, states), which show their value and take no input.
 * Values compare in their natural order unless a subclass compares them otherwise.
 */
public abstract class CellColumn<T extends CellComponent> extends AbstractColumn<T> {

	public CellColumn(Object name, int modelIndex) {
		super(name, modelIndex);
	}

	public CellColumn(Object name, String modelId) {
		super(name, modelId);
	}

	@Override
	protected void decorateCell(ModelTable table, ModelContext context, T cell) {
		super.decorateCell(table, context, cell);
		updateComponent(table, context, cell);
	}

	/**
	 * Brings a decorated cell in line with the column; nothing to do by default.
	 */
	protected void updateComponent(ModelTable table, ModelContext context, T cell) {
	}

	/**
	 * Releases what a cell holds when its row drops it; nothing by default.
	 */
	protected void clearComponent(T cell) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void clearCell(CellComponent cell) {
		clearComponent((T) cell);
	}

	/**
	 * Sets the width the column starts with; the maximum is raised to it when lower.
	 */
	public void setPreferredWidth(int value) {
		// For example, a maximum of 80 and a value of 120 raise the maximum to 120 before the
		// width is set to 120.
		if (getMaxWidth() < value) {
			setMaxWidth(value);
		}
		setWidth(value);
	}

	public int getPreferredWidth() {
		return getWidth();
	}

	@Override
	public int compareValues(Object value1, Object value2) {
		return compare(value1, value2);
	}

	/**
	 * Natural order of comparable values of one class, else of their text; null comes first.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compare(Object value1, Object value2) {
		if (value1 == null || value2 == null) {
			// Two nulls are equal, and a null sorts before any non-null value.
			return value1 == null ? (value2 == null ? 0 : -1) : 1;
		}
		// The classes must match exactly, so an Integer and a Long fall back to comparing text,
		// where "10" sorts before "9".
		if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
			return ((Comparable) value1).compareTo(value2);
		}
		return value1.toString().compareTo(value2.toString());
	}

	@Override
	public boolean isWhiteColumn() {
		return false;
	}

	@Override
	public boolean isEditable() {
		// Returns the inherited editable field, which nothing in this class changes.
		return editable;
	}
}
