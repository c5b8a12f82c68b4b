package com.calbetra.swing.table;

import com.calbetra.swing.IFDateLabel;
import com.calbetra.swing.event.InputValueListener;

import java.awt.Color;

/**
 *
 * <p>Title: IFDateLabelCell</p>
 *
 * <p>Description: Specialized IFDateLabel for use in an IFTable cell renderer
 * </p>
 */
public class IFDateLabelCell
    extends IFDateLabel
    implements IFTableCell
{

    public IFDateLabelCell()
    {
        super();
    }

    /**
     * No listener is stored; this label has no user input to report.
     */
    public void addInputValueListener(InputValueListener listener)
    {
    }

    /**
     * This method must be called before the IFTable and this object is no longer needed.
     * It ensures that resources are properly released.
     */
    public void disconnect()
    {
    }

    /**
     * We don't want to let the Non clipped Label expand vertically in the table, so
     * FALSE
     *
     * @return "boolean" ALWAYS false!
     */
    public boolean extendsVertically()
    {
        return false;
    }

    public Object getCellValue()
    {
        // Always null, even after setCellValue; the value is only displayed.
        return null;
    }

    /**
     * @see IFDateLabel#setValue
     */
    public void setCellValue(Object value)
    {
        super.setValue(value);
    }

    public boolean inputValid()
    {
        // A label cell is always valid.
        return true;
    }

    public boolean isReadonly()
    {
        // Always readonly; setReadonly cannot change this.
        return true;
    }

    /**
     * Always readonly no matter what we do!
     */
    public void setReadonly(boolean readonly)
    {
    }

    /**
     * Allows the listeners to deregister their interest. This does nothing.
     *
     * @param listener "InputValueListener: returns this listener from the "ether"."
     */
    public void removeInputValueListener(InputValueListener listener)
    {
    }

    public void setCellForeground(Color color)
    {
    }

    /**
     * Mandatory state has no effect on a label cell.
     */
    public void setMandatory(boolean mandatory)
    {
    }
}
