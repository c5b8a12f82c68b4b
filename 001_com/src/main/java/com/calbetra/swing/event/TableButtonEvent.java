/*
 * Event passed to TableButtonListener when a cell button is pressed; listeners read the firing
 * object through getSource.
 */
package com.calbetra.swing.event;

import java.util.EventObject;

/**
 * A button in a table cell was pressed.
 */
public class TableButtonEvent extends EventObject
{
  public TableButtonEvent(Object source, int column, int row)
  {
    super(source);
  }
}
