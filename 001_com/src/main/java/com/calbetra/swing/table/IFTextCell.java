/*
 * A text field used as a table cell: the cell value maps to the field's value, readonly switches
 * editing off, and gaining focus scrolls the parent so the field is visible.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.IFTextField;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

public class IFTextCell extends IFTextField implements IFTableCell
{

  private boolean mReadonly;


  public IFTextCell(boolean fireDefaultOnEnter)
  {
    // Passes the Enter key setting on to IFTextField unchanged.
    super(fireDefaultOnEnter);
  }


  //----------------------------------------------------------------------------
  // P U B L I C   M E T H O D S

  public Object getCellValue()
  {
    return getValue();
  }

  public void setCellValue(Object newValue)
  {
    setValue(newValue);
  }

  public boolean isReadonly()
  {
    return mReadonly;
  }

  public void setReadonly(boolean ro)
  {
    mReadonly = ro;
    // The readonly flag is stored, and the field's editable state is set to its opposite.
    setEditable(!ro);
  }

  // --- event handling

  public void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e);

    // The parent must be a JComponent, since getBounds is in the parent's coordinates, which is
    // what scrollRectToVisible expects.
    if (e.getID() == FocusEvent.FOCUS_GAINED) 
    {
      ((JComponent) this.getParent()).scrollRectToVisible(getBounds());
    }
  }

  public void setCellForeground(Color theColor)
  {
    setForeground(theColor);
  }
}
