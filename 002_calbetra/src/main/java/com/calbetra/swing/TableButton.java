/*
 * Implements LabelCell on a ModelButton: the label becomes the button text and the tooltip becomes
 * its tooltip text.
 */
package com.calbetra.swing;

/**
 * The button of a table cell: shows the cell's label and tooltip.
 */
public class TableButton extends ModelButton implements LabelCell {
  private static final long serialVersionUID = -3902549776536180566L;

  public TableButton() {
    super();
  }

  /**
   * Has the same effect as setLabel; both only set the button text.
   */
  public void setButtonLabel(String label) {
    setText(label);
  }

  @Override
  public void setLabel(String label) {
    setText(label);
  }

  @Override
  public void setTooltip(String tooltip) {
    setToolTipText(tooltip);
  }
}
