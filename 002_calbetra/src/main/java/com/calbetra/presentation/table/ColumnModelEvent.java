/*
 * Event object for a change to a table column model. It carries the model as its source, the
 * column index (-1 for a reset of all columns) and, for sort changes only, the new sort order. The
 * ColumnModelListener callbacks receive it.
 */
package com.calbetra.presentation.table;

import java.util.EventObject;

/**
 * A change of a column model: a column added, removed, resized, its sort order changed, or all
 * columns reset (index -1).
 */
public class ColumnModelEvent extends EventObject {
  private static final long serialVersionUID = -2468001245176016617L;

  /**
   * Index of the column concerned; -1 means every column, as used by a reset.
   */
  private final int columnIndex;
  private final SortOrder sortOrder;

  public ColumnModelEvent(Object columnModel, int columnIndex) {
    // Events built with this constructor carry no sort order, so getSortOrder returns null.
    this(columnModel, columnIndex, null);
  }

  public ColumnModelEvent(Object columnModel, int columnIndex, SortOrder sortOrder) {
    super(columnModel);
    this.columnIndex = columnIndex;
    this.sortOrder = sortOrder;
  }

  /**
   * @return the index of the column concerned, -1 for all columns
   */
  public int getColumnIndex() {
    return columnIndex;
  }

  /**
   * Same as {@link #getColumnIndex()}.
   */
  public int getIndex() {
    return columnIndex;
  }

  /**
   * @return the new sort order of a sort change, else null
   */
  public SortOrder getSortOrder() {
    return sortOrder;
  }
}
