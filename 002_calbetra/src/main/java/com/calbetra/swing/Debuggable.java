package com.calbetra.swing;

import javax.swing.JPopupMenu;

/**
 * A component that lists its model id, DIP id, values and flags in the debug popup
 * (Alt + right click).
 */
public interface Debuggable {

  /**
   * Adds this object's entries to the menu and returns it.
   */
  JPopupMenu populateDebugPopup(JPopupMenu menu);
}
