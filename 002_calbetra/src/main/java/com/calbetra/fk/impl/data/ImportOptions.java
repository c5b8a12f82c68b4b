package com.calbetra.fk.impl.data;

import com.calbetra.fk.api.data.DataContext;
import com.calbetra.model.ModelComposite;

/**
 * A table that values are imported into (e.g. from a spreadsheet): how many rows it may take and
 * which columns it has.
 */
public interface ImportOptions extends DataContext {

    /**
     * The most rows the table takes; null when there is no limit.
     */
    Integer getRowLimit();

    /**
     * The most rows the table takes; Integer.MAX_VALUE when there is no limit.
     */
    int getMaxRowCount();

    /**
     * The definition of the table, with its columns.
     */
    ModelComposite getNode();
}
