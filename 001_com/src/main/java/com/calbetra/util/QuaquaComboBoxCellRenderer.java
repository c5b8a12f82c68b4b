/*
 * Wraps another list cell renderer: the delegate draws each item, then its background and border
 * are adjusted by the mandatory flag and by the in-table flag fixed at construction.
 */
package com.calbetra.util;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer of combo boxes in table cells on macOS, where the look and feel paints the box itself and
 * ignores its background: it draws the items of another renderer and shows the mandatory colour
 * while the cell is marked mandatory.
 */
public class QuaquaComboBoxCellRenderer implements ListCellRenderer<Object>
{
    private final ListCellRenderer<? super Object> mDelegate;
    private final boolean mInTable;
    /**
     * Set by setMandatory and read on every call, so a change shows at the next repaint.
     */
    private boolean mMandatory;

    /**
     * @param delegate draws the items
     * @param inTable true when the combo box sits in a table cell: its items then get no border of their own
     * @param editable true for an editable combo box; its text is drawn by the editor, so only the list uses
     *            this renderer either way
     */
    public QuaquaComboBoxCellRenderer(ListCellRenderer<? super Object> delegate, boolean inTable, boolean editable)
    {
        mDelegate = delegate;
        mInTable = inTable;
    }

    public void setMandatory(boolean mandatory)
    {
        mMandatory = mandatory;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        // The cast only narrows the list's element type to fit the delegate's signature; no
        // element is converted.
        @SuppressWarnings("unchecked")
        Component lComponent = mDelegate.getListCellRendererComponent((JList<Object>) list, value, index, isSelected,
                cellHasFocus);
        // Selected items keep the delegate's selection colour.
        if (mMandatory && !isSelected)
        {
            lComponent.setBackground(MandatoryColorManager.MANDATORY);
        }
        // The border is cleared on every call because the delegate may hand back the same
        // component for every item.
        if (mInTable && lComponent instanceof JComponent)
        {
            ((JComponent) lComponent).setBorder(BorderFactory.createEmptyBorder());
        }
        return lComponent;
    }
}
