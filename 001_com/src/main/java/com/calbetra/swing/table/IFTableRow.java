/*
 * Declares a displayed table row: its index, column count and size, cell values and foreground
 * colors, enabled and mandatory state, and selection with a chosen way of showing it.
 */
package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Dimension;

public interface IFTableRow
{
  /**
   * Values accepted by setSelectionMode.
   */
  public static final int DONT_SHOW_SELECTION = 0;
  public static final int FRAME_SELECTION = 1;
  public static final int BACKGROUND_SELECTION = 2;

  public boolean cellsValid();

  public void disconnect();

  public int getColumnCount();

  public int getRowIndex();

  public Dimension getSize();

  public void setSize(Dimension size);

  public boolean isSelected();

  public void resetMandatory();

  public void setEnabled(boolean yesno);

  public void setFieldForeground(int column, Color color);

  public void setMandatory(boolean m);

  public void setSelected(boolean aSelected, boolean revealIt);

  public void setSelectionMode(int selectionMode);

  public void setValue(int columnIndex, Object value);
}
