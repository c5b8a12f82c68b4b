/*
 * Callback that decorates one row of a ModelTable, given that row's model context.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;

public interface IRowDecorator
{
    void decorateRow(ModelContext rowContext, ModelTable table);
}
