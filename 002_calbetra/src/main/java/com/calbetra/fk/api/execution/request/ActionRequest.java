/*
 * Binds a model action to a provider, a context and a locale so it can be run later as a model
 * request. run first asks the action whether it may execute on the context; if not, it returns a
 * canceled result without executing, and otherwise it hands over to execute with the same provider
 * and context.
 */
package com.calbetra.fk.api.execution.request;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.request.ModelRequest;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;

import java.util.Locale;

/**
 * A model action to run on one context (e.g. a table row), made by a context manager's request
 * factory.
 */
public class ActionRequest implements ModelRequest {

    private final ContextProvider provider;

    private final ModelAction action;

    private final ModelContext context;

    private final Locale locale;

    public ActionRequest(ContextProvider provider, ModelAction action, ModelContext context, Locale locale) {
        this.provider = provider;
        this.action = action;
        this.context = context;
        this.locale = locale;
    }

    @Override
    public ActionResult run() throws ExecutionException, InvalidContextException {
        if (!action.canExecute(provider, context))
            return ActionResult.canceled();
        return action.execute(provider, context, locale);
    }

    @Override
    public void done() {
    }

    @Override
    public String toString() {
        return "ActionRequest[" + action + ", " + context + "]";
    }
}
