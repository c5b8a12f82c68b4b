/*
 * The two ways a button bound to an action can combine its enabled state, and the default that
 * getDefault returns, which is ACTION_AND_MODEL.
 */
package com.calbetra.swing;

/**
 * How a button bound to an action handles its enabled state.
 */
public enum EnablingMode {
  /** Only the button's (action's) own state counts. */
  ACTION,
  /** The button is enabled only if both its own state and the model allow it. */
  ACTION_AND_MODEL;

  public static EnablingMode getDefault() {
    return ACTION_AND_MODEL;
  }
}
