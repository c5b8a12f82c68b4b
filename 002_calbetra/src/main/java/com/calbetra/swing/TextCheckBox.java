/*
 * Calls revalidate after every text change, so the layout recomputes the check box's size for the
 * new text.
 */
package com.calbetra.swing;

import javax.swing.JCheckBox;

/**
 * A check box whose text may be HTML and wraps.
 */
public class TextCheckBox extends JCheckBox {
  private static final long serialVersionUID = -1377150624460449788L;

  @Override
  public void setText(String text) {
    super.setText(text);
    revalidate();
  }
}
