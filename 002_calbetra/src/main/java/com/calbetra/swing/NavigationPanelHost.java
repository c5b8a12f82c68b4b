/*
 * Lets an exportable panel receive the context provider that it passes on to its children.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.context.ContextProvider;

/**
 * A panel that hands the model's context provider on to its children.
 */
public interface NavigationPanelHost extends Exportable {

  void setContextProvider(ContextProvider provider);
}
