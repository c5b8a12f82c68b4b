/*
 * Renderer base with default answers for selection display: the selection is not shown and there
 * is no selected value. Subclasses override both to change that.
 */
package com.calbetra.swing;

import javax.swing.ListCellRenderer;

/**
 * Base of the combo box renderers that treat the combo's selected value specially while the
 * selection is shown.
 */
public abstract class BaseComboRenderer implements ListCellRenderer {

  /**
   * @return false: no caller shows the selection
   */
  public boolean isSelectionShown() {
    return false;
  }

  public Object getSelectedValue() {
    return null;
  }
}
