/*
 * Deletes the table row given as the context of the run. The table entity is fetched at the row's
 * parent context and the row is located by its index there; both the check and the run use this
 * lookup.
 */
package com.calbetra.fk.impl.model;

import java.util.Locale;

import com.calbetra.fk.api.action.ActionDescriptor;
import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;

/**
 * Deletes the row of a table whose context it is run at. Its id is "table.delete".
 */
public class RowDeleteAction implements ModelAction {

    private final String tableId;

    public RowDeleteAction(String tableId) {
        this.tableId = tableId;
    }

    private DataContext table(ContextProvider provider, ModelContext row) throws InvalidContextException {
        ModelContext parent = ImportedValueHolder.parentOf(row);
        // The context must be a row of the table; otherwise getEntity throws
        // InvalidContextException, and an unknown table id fails in getReference.
        return (DataContext) provider.getEntity(provider.getReference(tableId, parent));
    }

    @Override
    public boolean canExecute(ContextProvider provider, ModelContext context) throws InvalidContextException {
        DataContext table = table(provider, context);
        return table.canDeleteRow(table.indexOf(context));
    }

    @Override
    public ActionDescriptor getDescriptor(ContextProvider provider, ModelContext context) {
        // The id matches what BundleMetaModel.findAction parses, and the text key is shared by all
        // tables.
        return new ActionDescriptor(tableId + ".delete", "action.delete");
    }

    @Override
    public ActionResult execute(ContextProvider provider, ModelContext context, Locale locale) throws InvalidContextException {
        DataContext table = table(provider, context);
        table.removeRow(table.indexOf(context));
        return ActionResult.done();
    }
}
