/*
 * Lets a table cell component receive extra context menu actions, each stored under a key.
 */
package com.calbetra.swing;

import javax.swing.Action;

/**
 * A component (table cell) whose context menu offers extra actions under a key.
 */
public interface ContextMenuComponent {

  void setContextMenuAction(String key, Action action);
}
