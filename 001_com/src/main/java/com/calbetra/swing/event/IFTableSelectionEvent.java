package com.calbetra.swing.event;

import com.calbetra.swing.table.IFTableRow;

import java.util.EventObject;

/**
 * The selected row of a table changed; the row is null when nothing is selected.
 */
public class IFTableSelectionEvent extends EventObject
{
  private final IFTableRow mRow;

  public IFTableSelectionEvent(Object source, IFTableRow row)
  {
    super(source);
    mRow = row;
  }

  public IFTableRow getRow()
  {
    return mRow;
  }
}
