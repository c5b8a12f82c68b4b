/*
 * Static text helpers with no state: one fills numbered placeholders of a pattern, and the others
 * format through java.text formats built afresh on each call.
 */
package com.calbetra.util;

import java.text.DateFormat;
import java.text.NumberFormat;

/**
 * Text helpers: parameters put into message patterns, numbers and dates formatted for display.
 */
public class IFStringUtils
{
    private IFStringUtils()
    {
    }

    /**
     * Replaces each <code>{n}</code> in the pattern by the n-th parameter. A place holder without a
     * parameter stays as it is; without parameters the pattern is returned unchanged.
     */
    public static String paramText(String pattern, String[] params)
    {
        if (pattern == null || params == null)
        {
            return pattern;
        }
        String lText = pattern;
        for (int i = 0; i < params.length; i++)
        {
            // Parameters are applied in order, so "{0} of {1}" with "3" and "5" gives "3 of 5"; a
            // null parameter prints as "null".
            lText = lText.replace("{" + i + "}", String.valueOf(params[i]));
        }
        return lText;
    }

    /**
     * Formats a number with two fraction digits and grouping, in the default locale.
     */
    public static String formatDouble(Object number)
    {
        NumberFormat lFormat = NumberFormat.getNumberInstance();
        lFormat.setMinimumFractionDigits(2);
        lFormat.setMaximumFractionDigits(2);
        // Anything other than a Number throws ClassCastException; 1234.5 gives "1,234.50" in an
        // English locale.
        return lFormat.format(((Number) number).doubleValue());
    }

    /**
     * Formats a number as a whole number with grouping, in the default locale.
     */
    public static String formatLong(Object number)
    {
        // longValue truncates, so 1234.9 gives "1,234".
        return NumberFormat.getIntegerInstance().format(((Number) number).longValue());
    }

    /**
     * Formats a date in the medium style of the date locale.
     */
    public static String formatDate(Object date)
    {
        // DateFormat.format accepts a Date or a Number of milliseconds, and any other object
        // throws IllegalArgumentException.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, IFPlatformUtils.getDateLocale()).format(date);
    }
}
