/*
 * Enum pairing each horizontal alignment with its SwingConstants code for components and its
 * lowercase HTML name, so one value serves both Swing labels and HTML markup.
 */
package com.calbetra.swing.layout;

import javax.swing.SwingConstants;

/**
 * Horizontal alignment of a label's text or of a cell's parts, with its Swing code and its HTML
 * name.
 */
public enum Alignment {
  LEFT(SwingConstants.LEFT, "left"),
  CENTER(SwingConstants.CENTER, "center"),
  RIGHT(SwingConstants.RIGHT, "right");

  private final int code;
  private final String htmlName;

  Alignment(int code, String htmlName) {
    this.code = code;
    this.htmlName = htmlName;
  }

  /**
   * @return the SwingConstants value
   */
  public int getCode() {
    return code;
  }

  /**
   * @return the value of an HTML align attribute
   */
  public String getHtmlName() {
    return htmlName;
  }
}
