/*
 * A ModelNode with a null data type that also acts as a composite. ModelDefinition appends columns
 * in line order, and getEntryContext turns a row index into an entry by asking the model data for
 * the table's rows within a scope.
 */
package com.calbetra.model.jaxb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.calbetra.data.EntryContext;
import com.calbetra.data.ModelData;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.model.ModelComposite;
import com.calbetra.model.ModelNode;

/**
 * A table of a model definition: its columns and the most rows it may hold.
 */
public class AbstractBasicTableNode extends ModelNode implements ModelComposite {

    private final List<ModelNode> columns = new ArrayList<ModelNode>();
    /**
     * Stored only; nothing here checks it against the row count.
     */
    private final int maxRows;

    public AbstractBasicTableNode(String id, int maxRows) {
        super(id, null);
        this.maxRows = maxRows;
    }

    @Override
    public List<ModelNode> getChildren() {
        return Collections.unmodifiableList(columns);
    }

    public void addColumn(ModelNode column) {
        columns.add(column);
    }

    public int getMaxRows() {
        return maxRows;
    }

    /**
     * The entry (row) with the index of this table in the scope (the context the table lies in).
     *
     * @throws IllegalArgumentException when the table has no row with the index there
     */
    public EntryContext getEntryContext(ModelData data, ModelContext scope, int row) {
        List<ModelContext> rows = data.getRows(scope, getId());
        // Valid indexes run from 0 to size-1: with 3 rows, both row 3 and row -1 throw.
        if (row < 0 || row >= rows.size())
            throw new IllegalArgumentException("No row " + row + " in table " + getId() + " at " + scope.getPath());
        return new EntryContext(data, rows.get(row));
    }
}
