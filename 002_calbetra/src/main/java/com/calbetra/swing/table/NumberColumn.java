/*
 * Table column whose cells are NumberEditor instances, right aligned, with width limits measured
 * from a reference editor sized to the requested character count. The always-display-mandatory
 * flag is applied when a cell is created, while grouping and enable-to-readonly mapping are
 * applied, along with the context menu, each time a cell is configured. Values compare by their
 * double value, with numbers sorting after any other value, and the column is written as an empty
 * integer-column element.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;

import javax.swing.SwingConstants;

/**
 * Special column for numbers.
 */
public class NumberColumn extends TypedColumn<NumberEditor>  {
    private boolean groupingUsed = true;
    private boolean mapEnableToReadonly = false;

    private boolean alwaysDisplayMandatory = false;
    
    public NumberColumn(Object id, int span, int preferredColumns) {
        super(id, span);
        configureColumns(preferredColumns);
    }

    public NumberColumn(Object id, String header, int preferredColumns) {
        super(id, header);
        configureColumns(preferredColumns);
    }

    public NumberColumn(String id, int preferredColumns) {
        this(id, id, preferredColumns);
    }

    /**
     * Example: a reference editor preferring 60 px gives a 60 to 120 px column.
     */
    protected void configureColumns(int preferredColumns) {
        columns = preferredColumns;
        setAlignment(SwingConstants.RIGHT);
        NumberEditor ref = new NumberEditor();
        ref.setColumns(preferredColumns);
        int pref = ref.getPreferredSize().width;
        this.setMaxWidth(2 * pref);
        setMinWidth(pref);
    }

    @Override
    protected NumberEditor createCell(ModelTable table, ModelContext context) {
        NumberEditor cell = new NumberEditor();
        // Set only at creation, so changing the flag later affects only cells created afterwards.
        cell.setAlwaysDisplayMandatory(isAlwaysDisplayMandatory());
        return cell;
    }

    @Override
    protected void configureEditor(ModelTable table, ModelContext context, NumberEditor cell) {
        super.configureEditor(table, context, cell);
        cell.setGroupingUsed(groupingUsed);
        cell.setMapEnableToReadonly(mapEnableToReadonly);
        // The column's context menu is installed on every configured cell.
        this.installContextMenu(cell);
    }

    public boolean isGroupingUsed() {
        return groupingUsed;
    }

    public void setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    public boolean isMapEnableToReadonly() {
        return mapEnableToReadonly;
    }

    public void setMapEnableToReadonly(boolean mapEnableToReadonly) {
        this.mapEnableToReadonly = mapEnableToReadonly;
    }

    @Override
    public int compareValues(Object val1, Object val2) {
        if (val1 instanceof Number) {
            if (val2 instanceof Number) {
                // Comparing through doubleValue makes Integer 3 and Long 3 equal; a NaN fails both
                // tests and returns +1.
                if (((Number) val1).doubleValue() < ((Number) val2).doubleValue())
                    return -1;
                else if (((Number) val1).doubleValue() == ((Number) val2).doubleValue())
                    return 0;
            } // else numbers are greater than any other type
            // Reached when val2 is not a number or val1 is larger, e.g. 5 against a string gives
            // +1.
            return +1;
        } else if (val2 instanceof Number) {
            // A non-number before a number sorts first; two non-numbers compare equal.
            return -1;
        } else
            return 0;
    }

    @Override
    public boolean isValidValue(Object value) {
        // Doubles pass at once; anything else must parse from its toString, so Integer 7 and
        // "12.5" are valid and "abc" is not. The value must be non-null because its toString is
        // called.
        if (!(value instanceof Double)) {
            try {
                Double.parseDouble(value.toString());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void writeAttributes(XMLWriter out) {
        super.writeAttributes(out);
    }
    
    @Override
    public void writeXML(XMLWriter out) {
        // Written with only the attributes inherited from the base column.
        out.openTag("integer-column");
        writeAttributes(out);
        out.closeEmptyTag();
    }

    @Override
    public boolean isExpandable() {
        return false;     
    }

	/**
	 * @return the alwaysDisplayMandatory
	 */
	public boolean isAlwaysDisplayMandatory() {
		return alwaysDisplayMandatory;
	}

	/**
	 * @param alwaysDisplayMandatory the alwaysDisplayMandatory to set
	 */
	public void setAlwaysDisplayMandatory(boolean alwaysDisplayMandatory) {
		this.alwaysDisplayMandatory = alwaysDisplayMandatory;
	}
}
