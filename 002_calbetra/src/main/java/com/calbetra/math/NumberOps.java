/*
 * Static helpers that treat null as a missing operand and choose the result type from the
 * operands' classes; toNumber does the parsing for scale and toInt.
 */
package com.calbetra.math;

/**
 * Arithmetic on {@link Number}s that may be missing (null), and conversions of setting values to
 * numbers. Two Longs keep integer arithmetic; any other mix gives a Double.
 */
public final class NumberOps {

	private NumberOps() {
	}

	/** Adds two numbers; when one is missing the other is returned. */
	public static Number add(Number a, Number b) {
		if (a == null) {
			return b;
		} else if (b == null) {
			return a;
		} else if (a instanceof Long && b instanceof Long) {
			// Only Long with Long stays integral: add(2L, 3) with an Integer 3 gives the Double
			// 5.0, and Long overflow wraps as usual in Java.
			return a.longValue() + b.longValue();
		}
		return a.doubleValue() + b.doubleValue();
	}

	/** Subtracts b from a; a missing b gives a, a missing a gives -b. */
	public static Number subtract(Number a, Number b) {
		if (b == null) {
			return a;
		} else if (a == null) {
			// subtract(null, 5L) gives -5L through applySign.
			return applySign(b, -1);
		} else if (a instanceof Long && b instanceof Long) {
			return a.longValue() - b.longValue();
		}
		return a.doubleValue() - b.doubleValue();
	}

	/** Multiplies two numbers; null when either is missing. */
	public static Number multiply(Number a, Number b) {
		if (a == null || b == null) {
			return null;
		} else if (a instanceof Long && b instanceof Long) {
			return a.longValue() * b.longValue();
		}
		return a.doubleValue() * b.doubleValue();
	}

	/** Divides a by b; null when either is missing or b is zero. */
	public static Number divide(Number a, Number b) {
		if (a == null || b == null || b.doubleValue() == 0.0) {
			return null;
		}
		// Always a Double, even for two Longs: divide(7L, 2L) gives 3.5.
		return a.doubleValue() / b.doubleValue();
	}

	/** Negates the number when sign is negative; null stays null. */
	public static Number applySign(Number value, int sign) {
		if (value == null || sign >= 0) {
			return value;
		} else if (value instanceof Long || value instanceof Integer) {
			// Integers come back as Long; Floats and every other kind come back as Double.
			return -value.longValue();
		}
		return -value.doubleValue();
	}

	/**
	 * Converts a value to a number: a Number is returned as is, a text is parsed (a Long when it has no
	 * fraction, else a Double).
	 * 
	 * @throws NumberFormatException when the value is null or not a number
	 */
	public static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value == null) {
			throw new NumberFormatException("null");
		}
		String text = value.toString().trim();
		try {
			// Whole-number texts become Long, e.g. " 7 " gives 7L after the trim. "12.5" or "1e3"
			// fail here and are parsed as Double, and a text that neither accepts throws from
			// Double.valueOf.
			return Long.valueOf(text);
		} catch (NumberFormatException e) {
			return Double.valueOf(text);
		}
	}

	/**
	 * Multiplies a number (or a number text) by the factor; whole numbers are rounded to whole numbers.
	 * 
	 * @return the scaled number, or null when the value is missing or no number
	 */
	public static Number scale(Object value, double factor) {
		Number number;
		try {
			number = toNumber(value);
		} catch (NumberFormatException e) {
			return null;
		}
		// Fractional kinds keep the fraction: "3.0" with factor 1.5 gives 4.5. A whole value is
		// rounded: "3" gives Math.round(4.5), which is 5L.
		if (number instanceof Double || number instanceof Float) {
			return number.doubleValue() * factor;
		}
		return Math.round(number.doubleValue() * factor);
	}

	/** @return the value as boolean: a Boolean, a number other than 0, or the text "true" */
	public static boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		} else if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		// Any text other than a case-insensitive "true" gives false, e.g. "yes".
		return value != null && Boolean.parseBoolean(value.toString().trim());
	}

	/**
	 * @return the value as int: 0 for null, else its number value
	 * @throws NumberFormatException when the value is no number
	 */
	public static int toInt(Object value) {
		// intValue truncates, so "2.7" gives 2.
		return value == null ? 0 : toNumber(value).intValue();
	}
}
