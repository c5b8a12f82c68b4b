package com.calbetra.swing;

/**
 * A composite component that can hand the focus to its own input component.
 */
public interface InputFocusable {

  /**
   * @return true if an input component took the focus request
   */
  boolean requestFocusOnInputComponent();
}
