/*
 * A static helper: format turns the details into text, joining an Object array as name=value
 * pairs, and wraps that text in the object's simple class name and brackets.
 */
package com.calbetra.text;

/**
 * Builds toString texts of the form "ClassName[name=value, ...]".
 */
public class ToStringHelper {

    /**
     * Only static use; no instances.
     */
    private ToStringHelper() {
    }

    /**
     * Formats the object's class name followed by the details in brackets. Details may be a text,
     * or an array of name/value pairs. A null object gives the details alone.
     */
    public static String format(Object object, Object details) {
        String text;
        if (details instanceof Object[]) {
            Object[] pairs = (Object[]) details;
            StringBuilder b = new StringBuilder();
            // Pairs are read two at a time, and an odd last element has no partner and is dropped,
            // so {"a", 1, "b"} gives "a=1".
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (b.length() > 0) {
                    b.append(", ");
                }
                b.append(pairs[i]).append('=').append(pairs[i + 1]);
            }
            text = b.toString();
        } else {
            // Details that are not an array, null included, go through String.valueOf, so null
            // reads "null".
            text = String.valueOf(details);
        }
        // For an object of a class named Point with {"x", 1, "y", 2}, the result is "Point[x=1,
        // y=2]".
        return object == null ? text : object.getClass().getSimpleName() + "[" + text + "]";
    }
}
