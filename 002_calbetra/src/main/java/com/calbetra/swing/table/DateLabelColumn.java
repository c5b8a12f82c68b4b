package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;

import java.util.Calendar;

/**
 * Column of DateCell labels. As a white column, it never makes a row unfocusable.
 */
public class DateLabelColumn
        extends ComponentColumn<DateCell> {

    /**
     * Creates a column that displays dates.
     *
     * @param dataIndex    index to the data
     * @param headerIndex  index to the header resource
     * @param columnwidths maximum number of characters in date representation, in
     *                     order to find proper width
     */
    public DateLabelColumn(Object dataIndex, int headerIndex, int columnwidths) {
        super(dataIndex, headerIndex);
        initWidth(columnwidths);
    }

    /**
     * Creates a date column with given header text.
     *
     * @param dataIndex   data index
     * @param headerText  header text
     * @param columnwidth maximal number of characters in date repres.
     */
    public DateLabelColumn(Object dataIndex, String headerText, int columnwidth) {
        super(dataIndex, headerText);
        initWidth(columnwidth);
    }

    public DateLabelColumn(String dataIndex, int columnwidths) {
        this(dataIndex, dataIndex, columnwidths);
    }


    /**
     * Calculates width of column depending on maximal number of characters in
     * column content.
     *
     * @param columnwidths maximal number of characters in column content.
     */
    protected void initWidth(int columnwidths) {
        this.columns = columnwidths;
        // Width is measured from a run of "m" characters, one per expected character. With 10,
        // "mmmmmmmmmm" sets the minimum width and twice that sets the maximum.
        String m = "";
        for (int i = 0; i < columnwidths; i++) {
            m += "m";
        }
        int width = new TableLabel(m).getPreferredSize().width;
        setMaxWidth(2 * width);
        setMinWidth(width);
    }

    @Override
    protected DateCell createCell(ModelTable table, ModelContext context) {
        // never using the context,
        return new DateCell();
    }

    @Override
    protected void configureCell(ModelTable table, ModelContext context, DateCell cell) {
        super.configureCell(table, context, cell);
        cell.setText("X");
    }

    @Override
    protected void resetCell(DateCell cell) {
    }

    @Override
    public int compareValues(Object value1, Object value2) {
        // Non-Calendar values, null included, sort before Calendars. Two non-Calendar values
        // compare equal.
        if (value1 instanceof Calendar) {
            if (((Calendar) value1).before(value2)) {
                return -1;
            } else if (value1.equals(value2)) {
                return 0;
            } else {
                return 1;
            }
        } else if (value2 instanceof Calendar) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public void writeXML(XMLWriter out) {
        out.openTag("date-label-column");
        writeAttributes(out);
        out.closeEmptyTag();
    }

    @Override
    public boolean isWhiteColumn() {
        return true;
    }

}
