package com.calbetra.print.report;

/**
 * An implementation of RPTableData interface.
 * Has no column total.
 */
public class RPSimpleTableData implements RPTableData
{
    private Object[][] mData;

    /**
     * Construct a new RPSimpleTableData instance with given data
     * @param data The table data as a two-dimension array. The first dimension represents
     * the rows, second the columns.
     */
    public RPSimpleTableData(Object[][] data)
    {
        // The array is stored without a copy, so later changes made by the caller show through.
        mData = data;
    }

    /**
     * @see com.calbetra.print.report.RPTableData#getColumnLength(int)
     */
    public int getColumnLength(int row)
    {
        // The row argument is ignored, and this is always the number of rows.
        return mData.length;
    }

    /**
     * @see com.calbetra.print.report.RPTableData#getColumnTotal(int)
     */
    public Object getColumnTotal(int column)
    {
        return null;
    }

    /**
     * @see com.calbetra.print.report.RPTableData#getRowLength(int)
     */
    public int getRowLength(int row)
    {
        // This assumes every row is as long as the first one. With zero rows it throws
        // ArrayIndexOutOfBoundsException.
        return mData[0].length;
    }

    /**
     * @see com.calbetra.print.report.RPTableData#getValue(int, int)
     */
    public Object getValue(int row, int column)
    {
        return mData[row][column];
    }
}
