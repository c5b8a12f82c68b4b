/*
 * Tests IFMath: differences between calendars in a chosen unit, moving a calendar by an amount,
 * and number arithmetic where null counts as an absent value. Division by zero or by null yields
 * null instead of throwing.
 */
package com.calbetra.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class IFMathTest
{
    @Test
    void calendarDifferencesHaveTheSameSignInEveryUnit()
    {
        Calendar lLater = new GregorianCalendar(2021, Calendar.JANUARY, 1);
        Calendar lEarlier = new GregorianCalendar(2020, Calendar.JANUARY, 1);

        assertEquals(1L, IFMath.subtract(lLater, lEarlier, Calendar.YEAR));
        assertEquals(12L, IFMath.subtract(lLater, lEarlier, Calendar.MONTH));
        // 2020 is a leap year, so the span from 1 January 2020 to 1 January 2021 counts 366 days
        // when DAY_OF_YEAR is the unit.
        assertEquals(366L, IFMath.subtract(lLater, lEarlier, Calendar.DAY_OF_YEAR));
        // An earlier first argument gives a negative result: October 2020 to January 2021 is three
        // months, so -3.
        assertEquals(-3L, IFMath.subtract(new GregorianCalendar(2020, Calendar.OCTOBER, 1),
                new GregorianCalendar(2021, Calendar.JANUARY, 1), Calendar.MONTH));
        // The overload with an int amount moves the calendar back 12 months and returns a calendar
        // equal to 1 January 2020.
        assertEquals(lEarlier, IFMath.subtract(lLater, 12, Calendar.MONTH));
    }

    @Test
    void missingValuesCountAsAbsent()
    {
        // null plus 5 is 5, null minus 5 is -5, and 4 minus null keeps 4.
        assertEquals(5L, IFMath.add(null, 5L));
        assertEquals(-5L, IFMath.subtract(null, 5L));
        assertEquals(4, IFMath.subtract(4, null));
        // A quotient of whole numbers comes back as the Double 3.5, not a truncated 3.
        assertEquals(3.5, IFMath.divide(7L, 2L));
        assertNull(IFMath.divide(7, 0));
        assertNull(IFMath.divide(null, 2));
        assertNull(IFMath.subtract((Calendar) null, Calendar.getInstance(), Calendar.YEAR));
    }
}
