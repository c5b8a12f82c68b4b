package com.calbetra.swing.table;

import com.calbetra.swing.IFNonFocussingButton;
import com.calbetra.swing.event.TableButtonListener;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 *
 * <p>Title: IFButtonColumn</p>
 *
 * <p>Description: The button column allows one to add a small button to the left or the
 * right of the row. When this button is clicked an action is performed by a
 * TableButtonListener.
 * <p>This makes it possible to implement functions such as "lookup" for a table
 * row. When clicking the button one would normally open a dialog when selecting
 * an entry from this dialog that action then sets the contents of the IFTableColumn.
 * <p>Notice that the mandatory and background aspects of the layout are linked to
 * those of the fieldcolumn that is part of the button column. This implies
 * that when one changes mandatory for the field column, that this mandatory setting
 * is propagated to the button column, effectively changing its mandatory setting as well.</p>
 */
public class IFButtonColumn
    extends IFTableColumn
{
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    protected Icon mButtonIcon;
    protected IFTableColumn mFieldColumn;
    protected int mButtonLocation = LEFT;
    protected TableButtonListener mListener;

    public IFButtonColumn(Object headerValue, Icon buttonIcon, TableButtonListener listener,
                          IFTableColumn fieldColumn)
    {
        super(headerValue);
        mButtonIcon = buttonIcon;
        mFieldColumn = fieldColumn;
        mListener = listener;

        // This prototype is set up exactly like the renderer's button, only to measure its
        // preferred width.
        JButton lButtonPrototype = new IFNonFocussingButton("");
        lButtonPrototype.setMargin(new Insets(0, 0, 0, 0));
        lButtonPrototype.setBorderPainted(false);
        lButtonPrototype.setContentAreaFilled(false);
        lButtonPrototype.setFocusPainted(false);
        lButtonPrototype.setIcon(mButtonIcon);
        // Initial width is button plus field column. For example, 18 + 100 gives width 118 and a
        // maximum of 236.
        int lWidth = lButtonPrototype.getPreferredSize().width +
            mFieldColumn.getWidth();
        setMaxWidth(lWidth * 2);
        setWidth(lWidth);
    }

    public TableButtonListener getButtonListener()
    {
        return mListener;
    }

    public IFTableCell getCellRenderer()
    {
        // Every call builds a new panel, button and field renderer; no renderer instance is
        // shared.
        IFButtonPanelCell lCellRenderer = new IFButtonPanelCell(
            new IFButtonCellLayout(mButtonLocation));
        lCellRenderer.setOpaque(false);
        JButton lButton = new IFNonFocussingButton("");
        lButton.setMargin(new Insets(0, 0, 0, 0));
        lButton.setBorderPainted(false);
        lButton.setContentAreaFilled(false);
        lButton.setFocusPainted(false);
        lButton.setIcon(mButtonIcon);
        IFTableCell lFieldRenderer = mFieldColumn.getCellRenderer();

        lCellRenderer.add(lButton, IFButtonCellLayout.BUTTON);
        // The field renderer must be a JComponent, or this cast throws ClassCastException.
        lCellRenderer.add( (JComponent) lFieldRenderer, IFButtonCellLayout.CELL);
        return lCellRenderer;
    }

    public IFTableColumn getFieldColumn()
    {
        return mFieldColumn;
    }

    /**
     * The mandatory state lives only in the field column; without one it reads false and
     * setMandatory does nothing.
     */
    public boolean isMandatory()
    {
        if (mFieldColumn != null)
        {
            return mFieldColumn.isMandatory();
        }
        else
        {
            return false;
        }
    }

    public void setMandatory(boolean mandatory)
    {
        if (mFieldColumn != null)
        {
            mFieldColumn.setMandatory(mandatory);
        }
    }

    public void setBackground(Color color)
    {
        // The background goes to both columns, so the field part matches the button column.
        super.setBackground(color);
        if (mFieldColumn != null)
        {
            mFieldColumn.setBackground(color);
        }
    }

    public void setButtonLocation(int location)
    {
        // Accepts only LEFT (0) or RIGHT (1). The location applies to renderers created
        // afterwards; the width set in the constructor is not affected.
        if (location < 0 || location > RIGHT)
        {
            throw new IllegalArgumentException();
        }
        mButtonLocation = location;
    }
}
