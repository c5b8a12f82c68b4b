/*
 * Holds the shared conventions for reading setting texts: a tolerant boolean parser and the enum
 * of header sort indicators, both of which fall back to a default instead of failing.
 */
package com.calbetra.config;

/**
 * The value conventions of the application configuration: how a setting text is read as a boolean and
 * which table header sort indicators there are.
 */
public interface Preferences2 {

	/**
	 * Reads a setting text as a boolean.
	 */
	final class BooleanValues {

		private BooleanValues() {
		}

		/**
		 * @return true for "true", "yes", "on" and "1", false for "false", "no", "off" and "0" (in any
		 *         case, blanks trimmed); def for anything else, null included
		 */
		public static boolean parse(String value, boolean def) {
			// Null is checked first because trim would throw on it.
			if (value == null) {
				return def;
			}
			// For example, " Yes " gives true and "2" gives def.
			switch (value.trim().toLowerCase()) {
			case "true":
			case "yes":
			case "on":
			case "1":
				return true;
			case "false":
			case "no":
			case "off":
			case "0":
				return false;
			default:
				return def;
			}
		}
	}

	/**
	 * How the sorted column of a table header is marked (setting "tableheader.sort.indicator").
	 */
	enum SortIndicator {
		/** the look and feel's own marker */
		DEFAULT,
		/** arrow icons */
		ARROWS;

		/** @return the indicator named by the setting (in any case), DEFAULT when none or unknown */
		public static SortIndicator fromValue(String value) {
			if (value != null) {
				for (SortIndicator indicator : values()) {
					// Trims and ignores case, so " arrows " gives ARROWS, while "none" names no
					// constant and gives DEFAULT.
					if (indicator.name().equalsIgnoreCase(value.trim())) {
						return indicator;
					}
				}
			}
			return DEFAULT;
		}
	}
}
