/*
 * Pairs a model's data with the context of one table row, so a row can be passed around together
 * with the data that holds its values.
 */
package com.calbetra.data;

import com.calbetra.fk.api.data.ModelContext;

/**
 * One entry (row) of a table in the data of a model.
 */
public class EntryContext {

    private final ModelData data;
    private final ModelContext row;

    public EntryContext(ModelData data, ModelContext row) {
        this.data = data;
        this.row = row;
    }

    public ModelData getData() {
        return data;
    }

    public ModelContext getRow() {
        return row;
    }
}
