package com.calbetra.swing.table;

import com.calbetra.swing.IFCheckBox;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/**
 *
 * <p>Title: IFCheckBoxCell</p>
 *
 * <p>Description: Specialized form of the IFCheckBox, used to be directly used in an IFTable
 * to facilitate boolean values.</p>
 * <p>By default the cell has it's opaque property set to FALSE.</p>
 */
public class IFCheckBoxCell
    extends IFCheckBox
    implements IFTableCell
{
    /**
     * The readonly flag is kept apart from the enabled state so isReadonly reports what
     * setReadonly was given.
     */
    private boolean mReadonly;



    /**
     * Default constructor, does nothing special, sets the opaque property as per above
     * description.
     */
    public IFCheckBoxCell()
    {
        super();
        // Not opaque, so the table row's background shows through the check box.
        setOpaque(false);
    }

    /**
     * Table cells should never extend vertically and therefore this method always returns
     * FALSE.
     *
     * @return "boolean: ALWAYS false."
     */
    public boolean extendsVertically()
    {
        return false;
    }

    /**
     * Returns the value of the component.
     *
     * @return "Object: representing data value wrapped by the
     * component."
     */
    public Object getCellValue()
    {
        return getValue();
    }

    /**
     * Assigns the input value to the internal representation of the component.
     *
     * @param value "Object: Object underlying this component."
     */
    public void setCellValue(Object value)
    {
        setValue(value);
    }

    /**
     * Returns the readonly state of the cell.
     *
     * @return boolean The <code>IFCheckBoxCell</code>'s readonly state.
     */
    public boolean isReadonly()
    {
        return mReadonly;
    }

    /**
     * Sets the readonly state of the cell. A readonly cell is disabled.
     *
     * @param readonly Indicates whether the cell is readonly or not.
     *
     */
    public void setReadonly(boolean readonly)
    {
        mReadonly = readonly;
        // A readonly check box is disabled; a readonly IFDateCell instead stays enabled and only
        // stops being editable.
        setEnabled(!readonly);
    }

    /**
     * This method is called whenever focus is passed to this object. We listen to this
     * event so that we can ensure properly scrolling of the cell if it is in a JTable.
     *
     * @param fe <code>FocusEvent</code>
     */
    public void processFocusEvent(FocusEvent fe)
    {
        super.processFocusEvent(fe);
        // On focus gain, scrolls this cell's bounds into view. getBounds is in the parent's
        // coordinates, which suits scrollRectToVisible on the parent. The parent must be a
        // JComponent, or the cast throws.
        if (fe.getID() == FocusEvent.FOCUS_GAINED)
        {
            ( (JComponent) getParent()).scrollRectToVisible(getBounds());
        }
    }

    /**
     * Foreground colour requests are ignored for check boxes.
     */
    public void setCellForeground(Color color)
    {
    }
}
