package com.calbetra.swing;

import java.awt.Cursor;

/**
 * An input field holding one value.
 */
public interface ValueField {

  /**
   * @return the cursor shown over the field (a text cursor while editable)
   */
  Cursor getComponentCursor();
}
