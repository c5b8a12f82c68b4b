package com.calbetra.swing.event;

import java.util.EventObject;

/**
 * A button in a table cell was pressed; column and row tell which cell.
 */
public class TableButtonEvent extends EventObject
{
  private final int mColumn;
  private final int mRow;

  public TableButtonEvent(Object source, int column, int row)
  {
    super(source);
    mColumn = column;
    mRow = row;
  }

  public int getColumn()
  {
    return mColumn;
  }

  public int getRow()
  {
    return mRow;
  }
}
