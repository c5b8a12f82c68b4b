package com.calbetra.swing.table;

import com.calbetra.swing.IFDateField;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 *
 * <p>Title: IFDateCell</p>
 *
 * <p>Description: Specialized IFDateField for use in an IFTable cell renderer
 * </p>
 */
public class IFDateCell
    extends IFDateField
    implements IFTableCell
{

    private boolean mReadonly;

    /**
     * Default constructor, does nothing special.
     */
    public IFDateCell()
    {
        super();
    }

    /**
     * Creates a date cell, passing the fire-default-on-enter setting to the date field.
     *
     * @param fireDefaultOnEnter "boolean"
     */
    public IFDateCell(boolean fireDefaultOnEnter)
    {
        // Passes the fire-default-on-enter setting straight to IFDateField.
        super(fireDefaultOnEnter);
    }

    /**
     * @see IFDateField#getValue
     */
    public Object getCellValue()
    {
        return getValue();
    }

    /**
     * @see IFDateField#setValue
     */
    public void setCellValue(Object value)
    {
        setValue(value);
    }

    /**
     * Returns the readonly state of the cell.
     *
     * @return "boolean: the readonly state. "
     */
    public boolean isReadonly()
    {
        return mReadonly;
    }

    /**
     * Sets the readonly state of the cell; a readonly cell is not editable.
     *
     * @param readonly "boolean: the new readonly state."
     */
    public void setReadonly(boolean readonly)
    {
        mReadonly = readonly;
        // A readonly date cell is only made non-editable; it stays enabled, unlike IFCheckBoxCell.
        this.setEditable(!readonly);
    }

    /**
     * Provides the coupling into the environment, this method is called whenever focus
     * is passed to this object. We listen to this event so that we can ensure properly
     * scrolling of the cell if it is in a JTable.
     *
     * @param fe "FocusEvent: listen to the focus event in order for component to alert us
     * if it needs scrolling. "
     */
    public void processFocusEvent(FocusEvent fe)
    {
        super.processFocusEvent(fe);
        // Same scroll-into-view on focus gain as the other cells; the parent must be a JComponent.
        if (fe.getID() == FocusEvent.FOCUS_GAINED)
        {
            ( (JComponent) getParent()).scrollRectToVisible(getBounds());
        }
    }

    public void setCellForeground(Color color)
    {
        // Unlike the combo box cell, the foreground is applied whether or not the cell is
        // editable.
        setForeground(color);
    }
}
