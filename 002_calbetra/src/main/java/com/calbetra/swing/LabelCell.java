/*
 * Lets the button of a table cell take its label text and its tooltip text.
 */
package com.calbetra.swing;

/**
 * A table cell button that shows a label and a tooltip.
 */
public interface LabelCell {

  void setLabel(String label);

  void setTooltip(String tooltip);
}
