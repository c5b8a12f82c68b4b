/*
 * Table column whose cells are DateEditor instances and whose values are Calendar objects. Its
 * width limits are measured from a reference editor sized to the requested character count, and
 * its year and date-length settings are copied into each editor when the table configures it. In
 * comparisons Calendars sort after other values, and the column is written as an empty date-column
 * element carrying a date-length attribute.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;

import java.util.Calendar;

/**
 * Special column for Dates.
 */
public class DateColumn extends TypedColumn<DateEditor>  {
    /**
     * The year settings and date length are forwarded unchanged to each editor by configureEditor.
     */
    private int defaultYear = -1;
    private int maxYear = 36;
    protected boolean displayDefaultYear = true;
    private int dateLength = 2;
    
    public DateColumn(Object id, int span, int preferredColumns) {
        super(id, span);
        configureWidths(preferredColumns);
    }

    public DateColumn(Object id, String header, int preferredColumns) {
        super(id, header);
        configureWidths(preferredColumns);
    }

    public DateColumn(String id, int preferredColumns) {
        this(id, id, preferredColumns);
    }

    /**
     * Example: if the reference editor prefers 80 px for the given character count, the column may
     * range from 80 to 160 px.
     */
    private void configureWidths(int preferredColumns) {
        columns = preferredColumns;
        DateEditor ref = new DateEditor();
        ref.setColumns(preferredColumns);
        int pref = ref.getPreferredSize().width;
        this.setMaxWidth(2 * pref);
        setMinWidth(pref);
    }

    @Override
    protected DateEditor createCell(ModelTable table, ModelContext context) {
        return new DateEditor();
    }

    @Override
    protected void configureEditor(ModelTable table, ModelContext context, DateEditor cell) {
        super.configureEditor(table, context, cell);
        // Values are copied on each configure call, so setter changes reach only editors
        // configured afterwards.
        cell.setDefaultYear(defaultYear);
        cell.setMaxYear(maxYear);
        cell.setDisplayDefaultYear(displayDefaultYear);
        cell.setDateLength(dateLength);
    }

    public int getDefaultYear() {
        return defaultYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public boolean isDisplayDefaultYear() {
        return displayDefaultYear;
    }

    public void setDisplayDefaultYear(boolean displayDefaultYear) {
        // Turning the default year off also forces the date length back to 2; turning it on leaves
        // the length as it was.
        if (!displayDefaultYear) {
            this.setDateLength(2);
        }
        this.displayDefaultYear = displayDefaultYear;
    }

    public void setDefaultYear(int defaultYear) {
        this.defaultYear = defaultYear;
    }

    public int getDateLength() {
        return dateLength;
    }

    public void setDateLength(int dateLength) {
        this.dateLength = dateLength;
    }

    @Override
    public int compareValues(Object val1, Object val2) {       
        // Calendar.before is false for a non-Calendar argument, so a Calendar compared with
        // anything else returns +1.
        if (val1 instanceof Calendar) {
            if (((Calendar) val1).before(val2))
                return -1;
            else if (val1.equals(val2))
                return 0;
            else
                return +1;
        } else if (val2 instanceof Calendar) {
            // Any non-Calendar sorts before a Calendar, and two non-Calendars compare equal.
            return -1;           
        } else
            return 0;
    }

    @Override
    public boolean isValidValue(Object value) {       
        return value instanceof Calendar;
    }

    @Override
    public void writeAttributes(XMLWriter out) {
        super.writeAttributes(out);
        // The date length is written through the writer's name lookup rather than as a raw number.
        out.writeAttribute("date-length", out.dateLengthName(getDateLength()));
    }
    
    @Override
    public void writeXML(XMLWriter out) {
        out.openTag("date-column");
        writeAttributes(out);
        out.closeEmptyTag();
    }    

    @Override
    public boolean isExpandable() {
        return false;             
    }
};
