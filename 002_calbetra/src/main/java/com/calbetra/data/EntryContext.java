package com.calbetra.data;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.model.jaxb.AbstractBasicTableNode;

/**
 * One entry (row) of a table in the data of a model.
 */
public class EntryContext {

    private final ModelData data;
    private final AbstractBasicTableNode table;
    private final ModelContext row;

    public EntryContext(ModelData data, AbstractBasicTableNode table, ModelContext row) {
        this.data = data;
        this.table = table;
        this.row = row;
    }

    public ModelData getData() {
        return data;
    }

    public AbstractBasicTableNode getTable() {
        return table;
    }

    public ModelContext getRow() {
        return row;
    }
}
