/*
 * Supplies the text colour for values that override a computed value; the colour is read from
 * UIManager on each call, so a look-and-feel change takes effect.
 */
package com.calbetra.swing;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * How a value that overrides a computed value is shown.
 */
public class OverrideStyle {

  private OverrideStyle() {
  }

  /**
   * @return the text colour of an overridden value (UIManager key "IFField.overrideForeground",
   *         else blue)
   */
  public static Color getForeground() {
    Color color = UIManager.getColor("IFField.overrideForeground");
    return color != null ? color : Color.blue;
  }
}
