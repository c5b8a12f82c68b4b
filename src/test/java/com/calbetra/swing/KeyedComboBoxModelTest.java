/*
 * Checks that a combo box model whose items carry records gives the key of the selected item's
 * record.
 */
package com.calbetra.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class KeyedComboBoxModelTest {

  private static Hashtable<String, String> record(String code) {
    Hashtable<String, String> record = new Hashtable<String, String>();
    record.put("code", code);
    return record;
  }

  @Test
  void theSelectedItemGivesTheKeyOfItsRecord() {
    KeyedComboBoxModel model = new KeyedComboBoxModel() {
      private static final long serialVersionUID = 1L;
      {
        // keyName is set in an instance initializer of the subclass, so it names the record entry
        // used as key before any item is added.
        keyName = "code";
      }
    };
    model.addItem("Paris", record("FR"));
    model.addItem("Rome", record("IT"));
    // The item is selected by its name, " - " and its key; a name that matches no item is expected
    // to give no key.
    model.setSelectedItem("Rome - IT");
    assertEquals("IT", model.getSelectedValue());
    model.setSelectedItem("Madrid");
    assertNull(model.getSelectedValue());
  }
}
