package com.calbetra.swing;

import javax.swing.Action;

/**
 * Told when a swing action changed its state (enabled, name, ...).
 */
public interface ActionStateListener {

  /**
   * @param action the action that changed (an ISwingAction)
   */
  void actionChanged(Action action);
}
