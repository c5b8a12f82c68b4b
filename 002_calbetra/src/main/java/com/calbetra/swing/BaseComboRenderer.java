package com.calbetra.swing;

import javax.swing.ListCellRenderer;

/**
 * Base of the combo box renderers that treat the combo's selected value specially while the
 * selection is shown.
 */
public abstract class BaseComboRenderer implements ListCellRenderer {

  private boolean selectionShown;
  private Object selectedValue;

  public boolean isSelectionShown() {
    return selectionShown;
  }

  public void setSelectionShown(boolean selectionShown) {
    this.selectionShown = selectionShown;
  }

  public Object getSelectedValue() {
    return selectedValue;
  }

  public void setSelectedValue(Object selectedValue) {
    this.selectedValue = selectedValue;
  }
}
