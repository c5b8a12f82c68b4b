/*
 * A text area column whose width is measured from a throwaway IFTextArea with the requested column
 * count, and whose cells are new IFTextAreaCell instances configured from the column's flags.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.IFTextArea;

import java.awt.Color;

public class IFTextAreaColumn extends IFTableColumn
{

  private boolean mLinebreaksAllowed;


  public IFTextAreaColumn(Object columnIdentifier, int columns)
  {
    // Makes a column that is editable and not mandatory, with no background color.
    this(columnIdentifier, columns, false, false, null);
  }

  public IFTextAreaColumn(Object columnIdentifier, int columns, boolean readonly, boolean mandatory, Color backColor)
  {
    super(columnIdentifier);

    setReadonly(readonly);
    setMandatory(mandatory);
    setBackground(backColor);

    IFTextArea prototype = new IFTextArea();
    prototype.setColumns(columns);

    // Example: a prototype preferred width of 120 gives a width of 120 and a maximum of 240.
    int width = prototype.getPreferredSize().width;
    setMaxWidth(width * 2);
    setWidth(width);
  }


  //----------------------------------------------------------------------------
  // P U B L I C   M E T H O D S

  public IFTableCell getCellRenderer()
  {
    // A new cell is built on every call, so later flag changes only reach cells created
    // afterwards.
    IFTextAreaCell  field = new IFTextAreaCell();

    field.setReadonly(mReadonly);
    field.setMandatory(mMandatory);
    field.setLinebreaksAllowed(mLinebreaksAllowed);
    // A null background leaves the cell's own default in place.
    if (mBackground != null) {
      field.setBackground(mBackground);
    }
    field.setControlFocusTraversable(false);
    return field;
  }

  public void setLinebreaksAllowed(boolean lba) {
    // Read only when a cell is created, so it must be set before cells are requested.
    mLinebreaksAllowed = lba;
  }
}
