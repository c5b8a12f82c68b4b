package com.calbetra.swing.table;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.border.Border;

/**
 * <code>CellComponent</code> that renders integer numbers.
 *
 */
public class NumberCell extends AbstractNumberCell {
    private static final long serialVersionUID = -8255301049172929796L;

    /**
     * One static format serves every NumberCell and is changed on each use; NumberFormat is not
     * thread-safe, so calls from several threads would interfere.
     */
    protected static NumberFormat integerFormat = NumberFormat.getNumberInstance(Locale.getDefault());

    /**
     * Converts any <code>Number</code> to a <code>Long</code> by rounding.
     *
     * @param val
     *            the number to be represented.
     * @return the approximated {@link Long} value of val.
     */
    @Override
    public Number toNumber(final Object val) {
        if (val instanceof Long) {
            return (Long) val;
        }
        if (val instanceof Number) {
            // Rounds to the nearest whole value, halves upward: 2.5 gives 3 and -2.5 gives -2.
            // Long values pass through unchanged.
            return Long.valueOf(Math.round(((Number) val).doubleValue()));
        }
        return null;
    }

    @Override
    protected NumberFormat createNumberFormat() {
        // Set on every call because the instance is shared; with zero fraction digits 1234.6
        // formats as 1,235.
        integerFormat.setMaximumFractionDigits(0);
        return integerFormat;
    }

    @Override
    public String getFormatExample() {
        // Renders with the shared format as it stands, so grouping follows the flag of the last
        // cell that used it.
        return createNumberFormat().format(123456.0);
    }

    @Override
    public void setCellBackground(final Color bg) {
        setBackground(bg);
    }

    @Override
    public void setCellBorder(final Border border) {
        setBorder(border);
    }

}
