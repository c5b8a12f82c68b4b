/*
 * Sets the label's font to a bold variant of the font it starts with, once, in the constructor.
 */
package com.calbetra.swing;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A bold label used as a caption (for example below the dialog info panel).
 */
public class TitleLabel extends JLabel {
  private static final long serialVersionUID = -4870466745829131047L;

  public TitleLabel() {
    super();
    setFont(getFont().deriveFont(Font.BOLD));
  }
}
