package com.calbetra.swing;

import java.awt.Cursor;

/**
 * An input field holding one value.
 */
public interface ValueField {

  Object getValue();

  void setValue(Object value);

  /**
   * @return the cursor shown over the field (a text cursor while editable)
   */
  Cursor getComponentCursor();
}
