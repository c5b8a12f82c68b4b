/*
 * Declares the data a table reads and edits: row and column counts, cell values and foreground
 * colors addressed by row and column, inserting a row before an index, removing and moving rows,
 * registering listeners, and teardown through cleanUp and disconnect.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.event.IFTableModelListener;

import java.awt.Color;

public interface IFTableModel
{
  //----------------------------------------------------------------------------
  // P U B L I C   M E T H O D S

  public void addModelListener(IFTableModelListener fl);

  public void addRowBefore(int rowIndex);

  public void cleanUp();

  public void disconnect();

  public int getColumnCount();

  public Color getForeground(int row, int column);

  public int getMinimumRowCount ();

  public int getRowCount();

  public Object getValue(int row, int column);

  public int getWorkingRowCount();

  public boolean isSelfExtending();

  public void moveRow(int oldRowIndex, int newRowIndex);

  public void removeModelListener(IFTableModelListener fl);

  public void removeRow(int rowIndex);

  public void setValue(int aRow, int aColumn, Object aValue);
}
