package com.calbetra.swing;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * A field that can take over a value imported into the model.
 */
public interface Importable {

  /**
   * The key that takes over the imported value (Ctrl+I).
   */
  KeyStroke IMPORT_VALUE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK);

  boolean isImported();

  void setImported(boolean imported);

  void setImportedValue(Object value);
}
