package com.calbetra.swing.table;

import com.calbetra.swing.FormatLocales;

import java.awt.Color;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.border.Border;

/**
 * Cell component for displaying date cells
 */
public class DateCell extends AbstractCellLabel {

    private static final long serialVersionUID = -8497419830190632571L;

    /**
     * The date format used by this cell to format dates,
     * shared by all instances once created.
     */
    protected static DateFormat format = null;

    @Override
    public void addCellFocusListener(FocusListener listener) {
        this.addFocusListener(listener);
    }

    @Override
    public void setValue(Object value) {
        // A Calendar is formatted via its Date. Any other value, null included, shows empty text.
        if (value instanceof Calendar) {
        	setText(getFormat().format(((Calendar) value).getTime()));
        } else if (value instanceof Date) {
            setText(getFormat().format(value));
        } else {
            setText("");
        }
    }

    /**
	 * Gets the instance of the format associated to this date
	 * 
	 * @return The DateFormat instance.
	 */
    public DateFormat getFormat() {
    	// One format is shared by all instances and built with the locale in effect on first use.
    	// Later locale changes are not picked up. DateFormat is not thread-safe, so use it from
    	// one thread only. Non-lenient parsing rejects out-of-range fields.
    	if (format == null) {
    		format = DateFormat.getDateInstance(DateFormat.MEDIUM, FormatLocales.getFormatLocale());
    		format.setLenient(false);
    	}
		return format;
	}

	@Override
	public String getFormatExample() {
		// The example shows the current date.
		return getFormat().format(new Date());
	}

    @Override
    public void removeCellFocusListener(FocusListener listener) {
        this.removeFocusListener(listener);
    }

    @Override
    public void setCellBackground(Color color) {
        this.setBackground(color);
    }

    @Override
    public void setCellBorder(Border border) {
        this.setBorder(border);
    }

}
