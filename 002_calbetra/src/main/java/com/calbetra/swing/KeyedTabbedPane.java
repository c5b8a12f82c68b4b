/*
 * Keeps one key per tab component in an insertion-ordered map, and hands that same map out
 * directly, so callers add and remove keys on it.
 */
package com.calbetra.swing;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane that keeps a key (message key, DIP id) for each tab component.
 */
public class KeyedTabbedPane extends JTabbedPane {
  private static final long serialVersionUID = 5001863911766212035L;

  private final Map<Component, String> keys = new LinkedHashMap<Component, String>();

  /**
   * @return the keys by tab component (live map)
   */
  public Map<Component, String> getKeyMap() {
    return keys;
  }

  /**
   * @return the key of the tab at the index, null if it has none
   */
  public String getTabKey(int index) {
    // Looks the key up through the tab's component, so the key stays with its tab when tabs move;
    // an invalid index throws from getComponentAt.
    return keys.get(getComponentAt(index));
  }
}
