package com.calbetra.fk.api.filter;

import java.util.Locale;

import com.calbetra.fk.api.data.DataType;

/**
 * Tells which texts may be typed for a value of a data type: a document filter asks it before
 * each change of the text.
 */
public interface ValueFilter {

    /**
     * True when this filter serves values of the type in the locale.
     */
    boolean accepts(DataType type, Locale locale);

    /**
     * True when the text may stand in the input, complete or while still being typed.
     */
    boolean isAllowed(String text);
}
