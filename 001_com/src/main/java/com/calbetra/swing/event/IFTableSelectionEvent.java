/*
 * Event passed to IFTableSelectionListener when a table's selected row changes; listeners reach
 * the firing object through getSource.
 */
package com.calbetra.swing.event;

import com.calbetra.swing.table.IFTableRow;

import java.util.EventObject;

/**
 * The selected row of a table changed.
 */
public class IFTableSelectionEvent extends EventObject
{
  public IFTableSelectionEvent(Object source, IFTableRow row)
  {
    super(source);
  }
}
