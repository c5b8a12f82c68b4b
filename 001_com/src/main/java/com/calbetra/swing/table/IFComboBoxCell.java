package com.calbetra.swing.table;

import com.calbetra.swing.IFComboBox;
import com.calbetra.util.IFPlatformUtils;
import com.calbetra.util.MandatoryColorManager;
import com.calbetra.util.QuaquaComboBoxCellRenderer;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;

/**
 *
 * <p>Title: IFComboBoxCell</p>
 *
 * <p>Description: A specialized IFComboBox for use in an IFTable cell renderer.
 * </p>
 */
public class IFComboBoxCell
    extends IFComboBox
    implements IFTableCell
{
    private boolean mReadonly;

    /**
     * Constructor that sets the model to be used for the combo box.
     *
     * @param model The model to be used for the combo box.
     *
     * @see IFComboBox
     */
    public IFComboBoxCell(ComboBoxModel model)
    {
        super(model);
        // Note hack to ensure the correct mandatory color.
        if (IFPlatformUtils.isMacOS())
        {
            setRenderer(new QuaquaComboBoxCellRenderer(getRenderer(), false, false));
        }
    }

    /**
     * Altered for Mac platform to always use mandatory color regardless of further
     * invocations from application code.
     *
     * @param color The background color.
     */
    public void setBackground(Color color)
    {
        // Outside macOS the colour goes straight to the component.
        if (!IFPlatformUtils.isMacOS())
            super.setBackground(color);
        else
        {
            // On macOS with no renderer, the colour change is dropped entirely.
            if (getRenderer() != null)
            {
                ( (QuaquaComboBoxCellRenderer) getRenderer()).setMandatory(
                    MandatoryColorManager.MANDATORY.equals(color));
                // On macOS the mandatory colour is shown only by the renderer and never becomes
                // the component background. Any other colour clears the renderer's mandatory flag
                // and is set normally.
                if (!MandatoryColorManager.MANDATORY.equals(color))
                        super.setBackground(color);

                invalidate();
                repaint();
            }
        }
    }

    /**
     * Sets the background through the superclass, bypassing the platform specific
     * handling of setBackground.
     *
     * @param clr The new color
     */
    public void updateSuperBackground(Color clr)
    {
       // Lets callers set a plain background on macOS without the mandatory handling above.
       super.setBackground(clr);
    }
    
    /**
     * Disconnection for the combo box in a table cell has the effect that is also
     * disconnects it's (Slave combo box) model.
     *
     */
    public void disconnect()
    {
        ( (SlaveComboBoxModel) getModel()).disconnect();
        super.disconnect();
    }

    /**
     * Combo box can not extend vertically.
     *
     * @return boolean ALWAYS FALSE!
     */
    public boolean extendsVertically()
    {
        return false;
    }

    /**
     * @see IFComboBox#getValue
     */
    public Object getCellValue()
    {
        return super.getValue();
    }

    /**
     * @see IFComboBox#setValue
     */
    public void setCellValue(Object value)
    {
        super.setValue(value);
    }

    public boolean isReadonly()
    {
        return mReadonly;
    }

    /**
     * Sets the combo box to readonly, which disables it.
     *
     * @param readonly The new value for the readonly state.
     */
    public void setReadonly(boolean readonly)
    {
        mReadonly = readonly;
        setEnabled(!readonly);
    }

    /**
     * processFocusEvent
     *
     * @param fe FocusEvent
     *
     * @see JComponent.processFocusEvent - scrolls the IFComboBoxCell into view
     */
    public void processFocusEvent(FocusEvent fe)
    {
        super.processFocusEvent(fe);
        if (fe.getID() == FocusEvent.FOCUS_GAINED)
        {
            ( (JComponent) getParent()).scrollRectToVisible(getBounds());
        }
    }

    public void setCellForeground(Color color)
    {
        // The foreground is changed only while the combo box is editable.
        if (isEditable())
            setForeground(color);
    }
}
