/*
 * Lets a window build its own content pane when asked.
 */
package com.calbetra.swing;

/**
 * A window that builds its content pane itself (content in a scroll pane above a fixed panel).
 */
public interface ScrollableWindow {

  void buildContentPane();
}
