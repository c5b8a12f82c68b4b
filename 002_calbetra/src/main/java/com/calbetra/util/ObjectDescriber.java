/*
 * A static holder of two things: describe, which builds identity-style toString text, and the
 * process-wide debug switches that the setters change and the queries read. The switches live in
 * volatile static fields. setDebugFlags replaces the whole set in one write rather than changing
 * it, so a reader on another thread sees either the old set or the new one.
 */
package com.calbetra.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds the toString texts of the application's objects ("Name@hash[key=value, ...]") and holds the
 * debug switches set at start-up: the debug mode (system property / preference "debug") and the debug
 * flags (system property "debugFlags", e.g. "development;preview").
 */
public final class ObjectDescriber {

	/** debug flag: the program runs in development mode */
	public static final String FLAG_DEVELOPMENT = "development";
	/** debug flag: dialogs are shown for preview */
	public static final String FLAG_PREVIEW = "preview";

	private static volatile boolean debug;
	private static volatile int debugLevel;
	/**
	 * Starts empty, so no flag is set until setDebugFlags runs.
	 */
	private static volatile Set<String> debugFlags = new HashSet<String>();

	private ObjectDescriber() {
	}

	/**
	 * Describes the object by its class name and identity hash, followed by the given name/value pairs.
	 */
	public static String describe(Object object, Object... nameValuePairs) {
		if (object == null) {
			// A null object gives "null", with no pairs.
			return "null";
		}
		StringBuilder buf = new StringBuilder();
		buf.append(object.getClass().getSimpleName()).append('@')
				.append(Integer.toHexString(System.identityHashCode(object)));
		if (nameValuePairs != null && nameValuePairs.length > 0) {
			buf.append('[');
			// Pairs step by two, and an odd trailing name still prints with "=" and no value:
			// describe(o, "a", 1, "b") ends "[a=1, b=]".
			for (int i = 0; i < nameValuePairs.length; i += 2) {
				if (i > 0) {
					buf.append(", ");
				}
				buf.append(nameValuePairs[i]).append('=');
				if (i + 1 < nameValuePairs.length) {
					Object value = nameValuePairs[i + 1];
					// An array value prints its elements, as in [x, y], rather than the array's
					// identity text.
					buf.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
				}
			}
			buf.append(']');
		}
		return buf.toString();
	}

	/** @return true when the debug mode is on (by {@link #setDebug(boolean)} or a debug level above 0) */
	public static boolean isDebugMode() {
		// Either switch turns debug mode on: a level of 2 counts even after setDebug(false).
		return debug || debugLevel > 0;
	}

	/** @return true when the debug flag "development" is set */
	public static boolean isDevelopment() {
		return debugFlags.contains(FLAG_DEVELOPMENT);
	}

	/** @return true when the debug flag "preview" is set */
	public static boolean isPreview() {
		return debugFlags.contains(FLAG_PREVIEW);
	}

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static void setDebugLevel(int level) {
		debugLevel = level;
	}

	public static void setDebugFlags(String[] flags) {
		Set<String> set = new HashSet<String>();
		for (String flag : flags) {
			// Flags are trimmed and lower-cased, so " Development" matches FLAG_DEVELOPMENT; a
			// null array or a null entry throws NullPointerException.
			set.add(flag.trim().toLowerCase());
		}
		// The set is built first and then assigned in one step.
		debugFlags = set;
	}
}
