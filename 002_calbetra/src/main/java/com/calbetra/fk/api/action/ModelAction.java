/*
 * Contract for actions run on one context of a provider: canExecute tells whether the action
 * applies there, getDescriptor names it for the user, and execute runs it in a locale and returns
 * its result.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;

import java.util.Locale;

/**
 * An action of the model, run on one context of a provider (from a button, a menu or a table).
 */
public interface ModelAction {

    boolean canExecute(ContextProvider provider, ModelContext context) throws InvalidContextException;

    ActionDescriptor getDescriptor(ContextProvider provider, ModelContext context);

    ActionResult execute(ContextProvider provider, ModelContext context, Locale locale)
        throws ExecutionException, InvalidContextException;
}
