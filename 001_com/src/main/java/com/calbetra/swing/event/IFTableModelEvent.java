/*
 * Describes a change to rows of a table model as a start row, an end row and a column, all fixed
 * at construction and read through the getters.
 */
package com.calbetra.swing.event;

import java.util.EventObject;

/**
 * Rows of a table model changed. A start row of -1 means the whole model, a column of -1 all
 * columns; for a moved row start is the old and end the new index.
 */
public class IFTableModelEvent extends EventObject
{
  private final int mStartRowIndex;
  private final int mEndRowIndex;
  private final int mColumnIndex;

  public IFTableModelEvent(Object source, int startRowIndex, int endRowIndex)
  {
    // Without a column index the event covers all columns, which is marked by -1.
    this(source, startRowIndex, endRowIndex, -1);
  }

  public IFTableModelEvent(Object source, int startRowIndex, int endRowIndex, int columnIndex)
  {
    super(source);
    // The three indexes are stored as given, with no range or order check; a row moved from 5 to 2
    // gives start 5 and end 2.
    mStartRowIndex = startRowIndex;
    mEndRowIndex = endRowIndex;
    mColumnIndex = columnIndex;
  }

  public int getStartRowIndex()
  {
    return mStartRowIndex;
  }

  public int getEndRowIndex()
  {
    return mEndRowIndex;
  }

  public int getColumnIndex()
  {
    return mColumnIndex;
  }
}
