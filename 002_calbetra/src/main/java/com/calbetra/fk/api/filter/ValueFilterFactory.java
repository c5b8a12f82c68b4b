/*
 * Builds the input filter for a data type and locale. Integer and double types get a pattern of
 * digits, signs, arithmetic operators, brackets, whitespace, exponent letters and the locale's two
 * separators. Every other type gets a filter that checks only a MaxLengthType's limit, or nothing.
 */
package com.calbetra.fk.api.filter;

import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.DoubleType;
import com.calbetra.fk.api.data.IntegerType;
import com.calbetra.fk.api.data.MaxLengthType;

/**
 * Makes the value filters of the data types: numbers take digits, the locale's grouping and decimal
 * separators, exponents and the characters of a calculation (number fields work out "2*3"), texts
 * at most their length, other types any text. Whether the text is a value of the type is checked
 * when it is set.
 */
public class ValueFilterFactory {

    private static final ValueFilterFactory INSTANCE = new ValueFilterFactory();

    public static ValueFilterFactory getInstance() {
        return INSTANCE;
    }

    public ValueFilter createFilter(DataType type, Locale locale) {
        if (type instanceof IntegerType || type instanceof DoubleType) {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
            // Pattern.quote keeps a separator such as "." from acting as a regular-expression
            // wildcard; in a German locale, "1.234,5" matches.
            String separators = Pattern.quote(String.valueOf(symbols.getGroupingSeparator()))
                    + "|" + Pattern.quote(String.valueOf(symbols.getDecimalSeparator()));
            // The whole text must match, and the trailing star lets the empty text through, so a
            // field can be cleared.
            return new PatternFilter(type, locale, Pattern.compile("([-+*/%()\\s\\deE]|" + separators + ")*"));
        }
        final Integer max = type instanceof MaxLengthType ? ((MaxLengthType) type).getMaxLength() : null;
        // The null pattern is never used, because isAllowed is overridden here.
        return new PatternFilter(type, locale, null) {
            @Override
            public boolean isAllowed(String text) {
                return max == null || text.length() <= max;
            }
        };
    }

    private static class PatternFilter implements ValueFilter {

        private final DataType type;
        private final Locale locale;
        private final Pattern pattern;

        PatternFilter(DataType type, Locale locale, Pattern pattern) {
            this.type = type;
            this.locale = locale;
            this.pattern = pattern;
        }

        @Override
        public boolean accepts(DataType otherType, Locale otherLocale) {
            // Identity, not equals, decides the type, so an equal but separate type object needs a
            // filter of its own.
            return type == otherType && locale.equals(otherLocale);
        }

        @Override
        public boolean isAllowed(String text) {
            return pattern.matcher(text).matches();
        }
    }
}
