/*
 * Callback for a component, such as a table, reporting which model context it now has selected.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.data.ModelContext;

import java.awt.Component;

/**
 * Told when a component (a table) selects another context (a row).
 */
public interface ContextSelectionListener {

  void contextSelected(Component source, ModelContext context);
}
