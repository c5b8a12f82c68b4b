/*
 * Adapts a row copy to the model action interface. It can execute on any non-null context,
 * executes by performing the copy into that context, and always reports done.
 */
package com.calbetra.fk.impl.action;

import com.calbetra.fk.api.action.ActionDescriptor;
import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.model.action.ModelActionCopyTableRow;

import java.util.Locale;

/**
 * Runs a row copy of the model as a model action: the context it runs on is the row the values
 * are copied into.
 */
public class ModelActionAdapter implements ModelAction {

    private final ModelActionCopyTableRow action;

    public ModelActionAdapter(ModelActionCopyTableRow action) {
        this.action = action;
    }

    @Override
    public boolean canExecute(ContextProvider provider, ModelContext context) {
        return context != null;
    }

    @Override
    public ActionDescriptor getDescriptor(ContextProvider provider, ModelContext context) {
        // The id is built from the table id, so a table with id orders gives "orders.copy"; the
        // second argument is the same for every table.
        return new ActionDescriptor(action.getTableId() + ".copy", "action.copy");
    }

    @Override
    public ActionResult execute(ContextProvider provider, ModelContext context, Locale locale) {
        action.perform(context);
        return ActionResult.done();
    }

    @Override
    public String toString() {
        return "ModelActionAdapter[" + action.getTableId() + "]";
    }
}
