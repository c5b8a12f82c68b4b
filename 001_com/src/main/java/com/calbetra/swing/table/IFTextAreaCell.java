/*
 * A single-row text area used as a table cell that wraps at word boundaries and uses the text
 * field border. The cell value maps to the area's value, readonly switches editing off, and
 * gaining focus scrolls the parent to show the cell.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.IFTextArea;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class IFTextAreaCell extends IFTextArea
  implements IFTableCell
{

  private boolean mReadonly;

  public IFTextAreaCell()
  {
    super();
    setRows(1);
    setLineWrap(true);
    setWrapStyleWord(true);
    setBorder(UIManager.getBorder("TextField.border"));
  }


  //----------------------------------------------------------------------------
  // P U B L I C   M E T H O D S

  public boolean extendsVertically()
  {
    return true;
  }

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
    // The readonly flag is kept apart from the editable state, and setting it also sets the
    // editable state to its opposite.
    mReadonly = ro;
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
