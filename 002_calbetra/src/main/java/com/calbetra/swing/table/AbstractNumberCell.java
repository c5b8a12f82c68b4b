package com.calbetra.swing.table;

import java.text.NumberFormat;

public abstract class AbstractNumberCell extends AbstractCellLabel {
    private static final long serialVersionUID = 1448285014025226806L;

    /**
     * Grouping starts on; neither constructor changes it, only setGroupingUsed does.
     */
    protected boolean groupingUsed = true;

    /**
     * Builds a numeric cell; grouping is used by default.
     */
    public AbstractNumberCell() {
    }

    /**
     * Builds a numeric cell. The argument is ignored; grouping is used by
     * default.
     *
     * @param useGrouping
     */
    public AbstractNumberCell(final boolean useGrouping) {
    }

    /**
     * Gets the current value as a <code>Number</code>.
     *
     * @param val
     *            a value to convert to Number
     * @return the number represented by val.
     */
    protected abstract Number toNumber(Object val);

    /**
     * Create/Get the Formatter factory to be used.
     *
     * @return the format used to render the value.
     */
    protected abstract NumberFormat createNumberFormat();

    public boolean getGroupingUsed() {
        return groupingUsed;
    }

    /**
     * Defines if grouping (thousand separator) will be used or not.
     *
     * @param groupingUsed
     */
    public void setGroupingUsed(final boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    /**
     * If the value converts to a number, it is shown with the number format;
     * otherwise a blank is shown.
     */
    @Override
    public void setValue(final Object value) {
        // A null result means the value has no numeric form, and the cell then shows a blank.
        Number val = toNumber(value);
        if (val != null) {
            NumberFormat fmt = createNumberFormat();
            // Applied on every call, because the format returned may be shared and could carry
            // another cell's grouping flag.
            fmt.setGroupingUsed(groupingUsed);
            setText(fmt.format(val));
        } else {
            // A single space rather than empty text, so the label keeps the height of a text line.
            setText(" ");
        }
    }
}
