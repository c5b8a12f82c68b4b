package com.calbetra.swing;

import javax.swing.ComboBoxModel;

/**
 * A combo box model whose items each stand for a value: the shown item and the stored value
 * differ (e.g. a label and its key).
 */
public interface KeyedComboModel extends ComboBoxModel {

  /**
   * @return the value of the selected item
   */
  Object getSelectedValue();

  /**
   * Selects the item of the value.
   */
  void setSelectedValue(Object value);
}
