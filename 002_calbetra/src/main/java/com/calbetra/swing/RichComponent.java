/*
 * Flags whether a text component paints opaque over its insets as well.
 */
package com.calbetra.swing;

/**
 * A text component that can paint its whole area opaque, its insets included.
 */
public interface RichComponent {

  boolean isFullOpaque();

  void setFullOpaque(boolean fullOpaque);
}
