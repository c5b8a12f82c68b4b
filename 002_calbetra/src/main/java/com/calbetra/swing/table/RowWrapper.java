/*
 * Wraps a row's entity context so that a table model can hold it as a row, and builds each cell's
 * key from that context and a column name.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.impl.entity.ContextRef;

/**
 * One row of a ContextTableModel: the context of the row's entity. Two wrappers are equal only
 * when they are the same object, so the same context may stand in a model twice.
 */
public class RowWrapper {

	private final ModelContext rowEntity;

	public RowWrapper(ModelContext rowEntity) {
		this.rowEntity = rowEntity;
	}

	public ModelContext getRowEntity() {
		return rowEntity;
	}

	/**
	 * @return the key of the row's cell in the given column
	 */
	public ModelReference getKey(String column) {
		// Returns a new key object on each call, pairing this row's context with the given column
		// name.
		return new ContextRef(rowEntity, column);
	}

	@Override
	public String toString() {
		return "RowWrapper[" + rowEntity + "]";
	}
}
