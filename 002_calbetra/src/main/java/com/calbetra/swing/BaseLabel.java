/*
 * JLabel subclass used as the base for table header and cell labels. It adds a title key accessor
 * that always returns null here.
 */
package com.calbetra.swing;

import javax.swing.JLabel;

/**
 * The label base of the table headers and cells.
 */
public class BaseLabel extends JLabel {
  private static final long serialVersionUID = 4969411394062829402L;

  public BaseLabel() {
    super();
  }

  public BaseLabel(String text) {
    super(text);
  }

  /**
   * @return the message key of the label's text: null, no label of the program is given one
   */
  public String getTitleKey() {
    return null;
  }
}
