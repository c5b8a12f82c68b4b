/*
 * Holds a source entry and a table id. perform asks the source's data to copy the values of the
 * source row into the target context; the table id is only reported through its getter.
 */
package com.calbetra.model.action;

import com.calbetra.data.EntryContext;
import com.calbetra.fk.api.data.ModelContext;

/**
 * Copies the values of one row of a table into another row of it.
 */
public class ModelActionCopyTableRow {

    private final EntryContext source;
    private final String tableId;

    public ModelActionCopyTableRow(EntryContext source, String tableId) {
        this.source = source;
        this.tableId = tableId;
    }

    public String getTableId() {
        return tableId;
    }

    /**
     * Copies the source row's values into the row with the given context.
     */
    public void perform(ModelContext target) {
        source.getData().copyValues(source.getRow(), target);
    }
}
