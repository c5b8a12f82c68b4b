package com.calbetra.swing;

import javax.swing.JLabel;

/**
 * The label base of the table headers and cells.
 */
public class BaseLabel extends JLabel {
  private static final long serialVersionUID = 4969411394062829402L;

  private String titleKey;

  public BaseLabel() {
    super();
  }

  public BaseLabel(String text) {
    super(text);
  }

  /**
   * @return the message key of the label's text, or null
   */
  public String getTitleKey() {
    return titleKey;
  }

  public void setTitleKey(String titleKey) {
    this.titleKey = titleKey;
  }
}
