/*
 * Supplies the look and feel's text field border and disabled text colour, with an etched border
 * and gray as fallbacks. It lets other components match text fields.
 */
package com.calbetra.swing;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The look of an input component of the current look and feel: its border and its disabled
 * text colour, for components that should look like a text field.
 */
public class ComponentBorder {

  public Border getBorder() {
    Border border = UIManager.getBorder("TextField.border");
    // Some look and feels define no TextField.border, so an etched border is used then.
    return border != null ? border : BorderFactory.createEtchedBorder();
  }

  public Color getDisabledTextColor() {
    Color color = UIManager.getColor("TextField.inactiveForeground");
    return color != null ? color : Color.gray;
  }
}
