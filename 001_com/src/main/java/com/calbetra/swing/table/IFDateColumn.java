/*
 * Defines a table column of date fields. The constructor sizes the column from a prototype date
 * cell with the given column count, and each getCellRenderer call builds a fresh date cell
 * carrying the column's readonly, mandatory, year range, background and alignment settings.
 */
package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Cursor;

/**
 *
 * <p>Title: IFDateColumn</p>
 *
 * <p>Description: This column format shows a date field.
 * </p>
 */
public class IFDateColumn
    extends IFTableColumn
{
    private final int mMinYear;
    private final int mMaxYear;

    public IFDateColumn(Object headerValue, int columns)
    {
        // Defaults are editable, not mandatory, years 1890 to 2100, and no background color.
        this( headerValue, columns, false, false, 1890, 2100, null );
    }

    public IFDateColumn(Object headerValue, int columns, boolean readonly, boolean mandatory, int minYear,
    		int maxYear, Color color)
    {
        super(headerValue);
        setReadonly(readonly);
        setMandatory(mandatory);
        setBackground(color);
        mMinYear = minYear;
        mMaxYear = maxYear;
        IFDateCell lPrototype = new IFDateCell();
        lPrototype.setColumns(columns);
       
        // Only the prototype's preferred width is used; the maximum is set to twice this width.
        int lWidth = lPrototype.getPreferredSize().width;
        
        setMaxWidth(lWidth * 2);
        setWidth(lWidth);
    }

    public IFDateColumn(Object headerValue, int columns, boolean readonly, boolean mandatory)
    {
        this(headerValue, columns, readonly, mandatory, 1890, 2100, null);
    }

    public IFTableCell getCellRenderer()
    {
        IFDateCell lCellRenderer = new IFDateCell(IFTable.getFireDefaultOnEnter());
        lCellRenderer.setEditable(!mReadonly);

        lCellRenderer.setMandatory(mMandatory);
        lCellRenderer.setMinimumYear(mMinYear);
        lCellRenderer.setMaximumYear(mMaxYear);
        lCellRenderer.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        // A null background, as the shorter constructors pass, leaves the cell's own background.
        if (mBackground != null)
        {
            lCellRenderer.setBackground(mBackground);
        }
        lCellRenderer.setHorizontalAlignment(mAlignment);
        lCellRenderer.setControlFocusTraversable(false);
        return lCellRenderer;
    }
    
 
}
