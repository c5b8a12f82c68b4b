package com.calbetra.math;

import java.util.Calendar;

/**
 * Provides utilities for manipulating numbers.
 */
public class IFMath {

	/**
	 * Prevent instantiation.
	 */
	private IFMath() {}

	/**
	 * Adds two doubles.
	 * If one or the other are missing, the other is returned.
	 */
	public static final double add(double aVal1, double aVal2) {

		if (Double.isNaN(aVal1)) {
			return aVal2;
		} else if (Double.isNaN(aVal2)) {
			return aVal1;
		} else {
			return aVal1 + aVal2;
		}
	}


	/**
	 * NaN marks a missing double and null a missing Number; if both are missing the result is NaN.
	 */
	public static final double add(double aVal1, Number aVal2) {
		if (Double.isNaN(aVal1)) {
			return IFMath.doubleValue(aVal2);
		} else if (aVal2 == null) {
			return aVal1;
		} else {
			return aVal1 + aVal2.doubleValue();
		}
	}

	public static final float add(float aVal1, float aVal2) {

		if (Float.isNaN(aVal1)) {
			return aVal2;
		} else if (Float.isNaN(aVal2)) {
			return aVal1;
		} else {
			return aVal1 + aVal2;
		}
	}

	public static final Double add(Number aVal1, double aVal2) {
		if (aVal1 == null) {
			return IFMath.toDouble(aVal2);
		} else if (Double.isNaN(aVal2)) {
			return aVal1.doubleValue();
		} else {
			return aVal1.doubleValue() + aVal2;
		}
	}

	/**
	 * The sum is taken in float precision, so a Long or Double aVal1 is narrowed first.
	 */
	public static final Float add(Number aVal1, float aVal2) {
		if (aVal1 == null) {
			return IFMath.toFloat(aVal2);
		} else if (Float.isNaN(aVal2)) {
			return aVal1.floatValue();
		} else {
			return aVal1.floatValue() + aVal2;
		}
	}

	/**
	 * Adds two Numbers.
	 * If one or the other are missing, the other is returned.
	 */
	public static final Number add(Number aVal1, Number aVal2) {

		// Only two Longs keep integer arithmetic, which wraps on overflow; any other mix, even two
		// Integers, yields a Double.
		if (aVal1 == null) {
			return aVal2;
		} else if (aVal2 == null) {
			return aVal1;
		} else if ((aVal1 instanceof Long) && (aVal2 instanceof Long)) {
			return (aVal1.longValue() + aVal2.longValue());
		} else {
			return aVal1.doubleValue() + aVal2.doubleValue();
		}
	}

	/**
	 * Returns a basic boolean object value converted into a primitive boolean;
	 * nulls and non-boolean objects are converted into false. This is to be used
	 * in place of cast to (Boolean) in places where null inputs should be converted to false.
	 */
	public static final boolean booleanValue(Object aValue) {
		if (aValue instanceof Boolean) {
			boolean lBool = ((Boolean)aValue).booleanValue();
			return lBool;
		} else {
			return false;
		}
	}

	/**
	 * Divides one Number by another.
	 * Returns null if if either input is not a number or the divisor is zero.
	 */
	public static final Number divide(Number aVal1, Number aVal2) {

		if (aVal1 == null) {
			return null;
		} else if (aVal2 == null) {
			return null;
		} else if (aVal2.doubleValue() == 0.0) {
			// forestall divide-by-zero
			return null;
		} else {
			// The result is always a Double, even for two Longs: 7 and 2 give 3.5.
			return aVal1.doubleValue() / aVal2.doubleValue();
		}
	}

	/**
	 * Returns a Number value converted into a primitive double;
	 * null is converted into NaN. this is to be used
	 * in place of cast to (Number)
	 */
	public static final double doubleValue(Number aValue) {
		if (aValue == null) {
			return Double.NaN;
		} else {
			return aValue.doubleValue();
		}
	}

	/**
	 * Returns a Number value converted into a primitive float;
	 * null is converted into NaN. this is to be used
	 * in place of cast to (Number)
	 */
	public static final float floatValue(Number aValue) {
		if (aValue == null) {
			return Float.NaN;
		} else {
			return aValue.floatValue();
		}
	}

	/**
	 * Returns a Number value converted into a primitive int;
	 * null is converted into zero. this is to be used
	 * in place of cast to (Number)
	 */
	public static final int intValue(Number aValue) {
		if (aValue == null) {
			return 0;
		} else {
			return aValue.intValue();
		}
	}

	/**
	 * Returns a Number value converted into a primitive long;
	 * null is converted into zero. this is to be used
	 * in place of cast to (Number)
	 */
	public static final long longValue(Number aValue) {
		if (aValue == null) {
			return 0;
		} else {
			return aValue.longValue();
		}
	}

	public static final Number multiply(Number aVal1, double aVal2) {

		if (aVal1 == null) {
			return null;
		} else if (Double.isNaN(aVal2)) {
			return null;
		} else if (aVal1 instanceof Long) {
			// A Long stays a Long by rounding the product: 5L times 0.5 gives Math.round(2.5),
			// which is 3.
			return Math.round(aVal1.longValue() * aVal2);
		} else {
			return aVal1.doubleValue() * aVal2;
		}
	}

	public static final Number multiply(Number aVal1, int aVal2) {

		if (aVal1 == null) {
			return null;
		} else if (aVal1 instanceof Integer) {
			// Integer times int stays an int and wraps on overflow; any other Number becomes a
			// Double.
			return aVal1.intValue() * aVal2;
		} else {
			return aVal1.doubleValue() * aVal2;
		}
	}

	/**
	 * Multiplies two Numbers.
	 * Returns null if either is not a number.
	 */
	public static final Number multiply(Number aVal1, Number aVal2) {

		if (aVal1 == null) {
			return null;
		} else if (aVal2 == null) {
			return null;
		} else if ((aVal1 instanceof Long) && (aVal2 instanceof Long)) {
			return (aVal1.longValue() * aVal2.longValue());
		} else {
			return aVal1.doubleValue() * aVal2.doubleValue();
		}
	}

	/**
	 * Rounds a double to the specified number of decimal places.
	 */
	public static double round(double aValue, int aDigits) {
		if (Double.isNaN(aValue)) {
			return Double.NaN;
		} else {
			// For aValue 3.14159 and aDigits 2 the factor is 100, Math.round(314.159) gives 314,
			// and the result is 3.14. A negative aDigits rounds to tens, hundreds and so on.
			double lFactor = Math.pow(10, aDigits);
			return Math.round(aValue * lFactor) / lFactor;
		}
	}

	/**
	 * Rounds the value to the nearest integer.
	 * If it's not a number or a missing value, then returns null.
	 */
	public static Number round(Object aValue) {
		if (aValue instanceof Number) {
			// The result is always a Long, even for an Integer or Float input.
			return Math.round(((Number)aValue).doubleValue());
		} else {
			return null;
		}
	}

	/**
	 * Subtracts two Numbers.
	 * If one or the other are missing, the other is returned,
	 * possibly negated.
	 */
	public static final Number subtract(Number aVal1, Number aVal2) {

		// When only aVal1 is missing, aVal2 is negated, a Long staying a Long and anything else
		// becoming a Double.
		if (aVal2 == null) {
			return aVal1;
		} else if (aVal1 == null) {
			if (aVal2 instanceof Long) {
				return -aVal2.longValue();
			} else {
				return -aVal2.doubleValue();
			}
		} else if ((aVal1 instanceof Long) && (aVal2 instanceof Long)) {
			return (aVal1.longValue() - aVal2.longValue());
		} else {
			return aVal1.doubleValue() - aVal2.doubleValue();
		}
	}

	/**
	 * Subtracts a Calendar or a Number of units from a Calendar.
	 * With a Calendar the difference in the given unit is returned,
	 * with a Number the shifted Calendar is returned.
	 * Returns null if the first value is missing or the unit is not supported.
	 */
	public static final Object subtract(Calendar aVal1, Object aVal2, int aUnit) {

		if (aVal1 == null) {
			return null;
		} else if (aVal2 instanceof Calendar) {
			Calendar lVal2 = (Calendar)aVal2;
			switch (aUnit) {
			case Calendar.YEAR:
				// Year and month differences are aVal1 minus aVal2, like the day difference,
				// returned as a Long; the lower fields are ignored.
				return ((long)aVal1.get(Calendar.YEAR)) - lVal2.get(Calendar.YEAR);
			case Calendar.MONTH:
				return subtractCalendarMonthUnit(aVal1, lVal2);
			case Calendar.DAY_OF_YEAR:
				return subtractCalendarDayUnit(aVal1, lVal2);
			default:
				return null;
			}
		} else if (aVal2 instanceof Number) {
			// The Number is truncated to an int, so 2.7 shifts by 2 units; the clone leaves aVal1
			// unchanged.
			int lDifference = ((Number)aVal2).intValue();
			Calendar lResult = (Calendar) aVal1.clone();
			switch (aUnit) {
			case Calendar.YEAR:
				lResult.add(Calendar.YEAR, -lDifference);
				return lResult;
			case Calendar.MONTH:
				lResult.add(Calendar.MONTH, -lDifference);
				return lResult;
			case Calendar.DAY_OF_YEAR:
				lResult.add(Calendar.DAY_OF_YEAR, -lDifference);
				return lResult;
			default:
				return null;
			}
		} else {
			return null;
		}
	}

	private static Object subtractCalendarMonthUnit(Calendar aVal1, Calendar lVal2) {
		// Month 1 of one year minus month 10 of the year before gives 12 * 1 + 1 - 10 = 3.
		long lMonths = 12 * (((long)aVal1.get(Calendar.YEAR)) - lVal2.get(Calendar.YEAR));
		lMonths += aVal1.get(Calendar.MONTH);
		lMonths -= lVal2.get(Calendar.MONTH);
		return lMonths;
	}

	private static Object subtractCalendarDayUnit(Calendar aVal1, Calendar lVal2) {

		// This unit gives aVal1 minus lVal2. With aVal1 on day 1 of a year and lVal2 on day 366 of
		// the previous leap year, the start is -365, then the 366 days of that year are added,
		// giving 1.
		long lDays = aVal1.get(Calendar.DAY_OF_YEAR);
		lDays -= lVal2.get(Calendar.DAY_OF_YEAR); // if same year, we are done

		if (aVal1.get(Calendar.YEAR) < lVal2.get(Calendar.YEAR)) {

			Calendar lDate = (Calendar)aVal1.clone();

			// Each whole year from aVal1's year up to lVal2's is subtracted with its actual
			// length, so a leap year counts 366 days.
			for (int y = aVal1.get(Calendar.YEAR); y < lVal2.get(Calendar.YEAR); y++) {
				lDate.set(Calendar.YEAR, y);
				lDays -= lDate.getActualMaximum(Calendar.DAY_OF_YEAR);
			}

		} else if (lVal2.get(Calendar.YEAR) < aVal1.get(Calendar.YEAR)) {

			Calendar lDate = (Calendar)lVal2.clone();

			for (int y = lVal2.get(Calendar.YEAR); y < aVal1.get(Calendar.YEAR); y++) {
				lDate.set(Calendar.YEAR, y);
				lDays += lDate.getActualMaximum(Calendar.DAY_OF_YEAR);
			}
		}

		return lDays;
	}

	/**
	 * Returns a Double object, or null for NaN values, from a natural (double) value.
	 */
	public static final Double toDouble(double aValue) {
		if (Double.isNaN(aValue)) {
			return null;
		} else {
			return aValue;
		}
	}

	/**
	 * Returns a Double object, or null for NaN values, from a natural (float) value.
	 */
	public static final Double toDouble(float aValue) {
		if (Float.isNaN(aValue)) {
			return null;
		} else {
			return (double)aValue;
		}
	}

	/**
	 * Returns a Float object, or null for NaN values, from a natural (double) value.
	 */
	public static final Float toFloat(double aValue) {
		if (Double.isNaN(aValue)) {
			return null;
		} else {
			return (float)aValue;
		}
	}

	/**
	 * Returns a Float object, or null for NaN values, from a natural (float) value.
	 */
	public static final Float toFloat(float aValue) {
		if (Float.isNaN(aValue)) {
			return null;
		} else {
			return aValue;
		}
	}

}
