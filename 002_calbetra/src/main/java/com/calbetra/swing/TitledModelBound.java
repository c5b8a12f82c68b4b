/*
 * Lets a component whose title depends on a model value receive the context provider, the model
 * context and the locale it needs to compute that title.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.ModelContext;

import java.util.Locale;

/**
 * A component or border whose title depends on a value of the model.
 */
public interface TitledModelBound extends Exportable {

  void setTransientModel(ContextProvider provider, ModelContext context, Locale locale);
}
