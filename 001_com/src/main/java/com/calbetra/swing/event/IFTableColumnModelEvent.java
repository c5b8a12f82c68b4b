/*
 * Carries the index of the affected column from a table column model to its
 * IFTableColumnModelListener methods.
 */
package com.calbetra.swing.event;

import java.util.EventObject;

/**
 * A column of a table column model was added, removed or changed.
 */
public class IFTableColumnModelEvent extends EventObject
{
  /**
   * Stored as the source gives it; nothing here checks or adjusts the index.
   */
  private final int mColumnIndex;

  public IFTableColumnModelEvent(Object source, int columnIndex)
  {
    super(source);
    mColumnIndex = columnIndex;
  }

  public int getColumnIndex()
  {
    return mColumnIndex;
  }
}
