/*
 * Checks ExpressionParser's operator precedence and its two modes. A constructor argument of true
 * reads the leading number of text like "3a", and false rejects it with NumberFormatException.
 */
package com.calbetra.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ExpressionParserTest {

    @Test
    void productsBindTighterThanSumsAndParenthesesGroup() throws Exception {
        ExpressionParser parser = new ExpressionParser(false);
        assertEquals(13, parser.parse("3 * 4 + 1").intValue());
        // Parentheses first, then the product, then the sum: -3 + 4 * 3 = -3 + 12 = 9.
        assertEquals(9, parser.parse("-3 + 4 * (2 + 1)").intValue());
        assertEquals(0.75, parser.parse("3 / 4").doubleValue(), 1e-9);
    }

    @Test
    void strictModeRefusesTextInNumbersLenientModeReadsTheLeadingNumber() throws Exception {
        assertThrows(NumberFormatException.class, () -> new ExpressionParser(false).parse("3a * 2"));
        // In lenient mode "3a" reads as 3, so the result is 3 * 2 = 6.
        assertEquals(6, new ExpressionParser(true).parse("3a * 2").intValue());
    }

    @Test
    void noExpressionGivesNoNumber() throws Exception {
        // A null expression gives null rather than an exception.
        assertNull(new ExpressionParser(true).parse(null));
    }
}
