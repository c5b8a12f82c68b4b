/*
 * Checks that ValueFilterFactory builds an input filter from a data type and a locale.
 * Whole-number and decimal filters allow signed numbers and arithmetic expressions written with
 * the locale's separators. A filter is tied to the type and locale it was made for. A text filter
 * with a length limit refuses longer input.
 */
package com.calbetra.fk.api.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.data.DoubleType;
import com.calbetra.fk.api.data.IntegerType;
import com.calbetra.fk.api.data.MaxLengthType;

class ValueFilterFactoryTest {

    @Test
    void inputIsFilteredByTheType() {
        ValueFilterFactory factory = ValueFilterFactory.getInstance();
        // The two null arguments give an integer type with no bounds.
        IntegerType integer = new IntegerType(null, null);
        ValueFilter whole = factory.createFilter(integer, Locale.GERMANY);
        assertTrue(whole.isAllowed("-12"));
        assertTrue(whole.isAllowed("(2 + 3) * 4"), "number fields work out calculations");
        assertFalse(whole.isAllowed("12a"));
        assertTrue(whole.accepts(integer, Locale.GERMANY));
        // The same type under Locale.US is not accepted, so a caller must ask the factory for a
        // new filter when the locale changes.
        assertFalse(whole.accepts(integer, Locale.US), "another locale needs another filter");

        ValueFilter decimal = factory.createFilter(new DoubleType(null, null), Locale.GERMANY);
        // With German separators, '.' groups thousands and ',' marks decimals, and an exponent and
        // division are allowed too.
        assertTrue(decimal.isAllowed("1.234,5e-3 / 2"));
        // A semicolon is outside the characters the decimal filter allows.
        assertFalse(decimal.isAllowed("1;5"));

        ValueFilter text = factory.createFilter(new MaxLengthType(3), Locale.GERMANY);
        assertTrue(text.isAllowed("abc"));
        // With a limit of 3, the fourth character is refused.
        assertFalse(text.isAllowed("abcd"));
    }
}
