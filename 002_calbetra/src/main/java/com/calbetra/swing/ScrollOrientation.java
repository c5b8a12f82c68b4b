/*
 * Names the horizontal, the vertical or either scroll bar of a scroll pane.
 */
package com.calbetra.swing;

/**
 * Which scroll bars of a scroll pane are meant.
 */
public enum ScrollOrientation {
  HORIZONTAL, VERTICAL, ANY
}
