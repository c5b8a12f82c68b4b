/*
 * Static helpers that tolerate null: equality checks, map lookups that fall back to a default, and
 * map and set builders that create the collection on first use and return it. It also has
 * order-sensitive list helpers, a border merger, and a parser that turns "key=value;key=value"
 * text into an ordered map of typed values. Many methods only forward to areEqual, lookup, add,
 * remove or firstNonNull, so changing one of these changes all of its callers. No state is kept
 * apart from the number pattern.
 */
package com.calbetra.desktop;

import java.awt.Component;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Null-safe helpers for maps, sets and lists, and the parser of "key=value;key=value" settings.
 */
public class MapUtils {

    /**
     * Only unsigned decimals with digits on both sides of any dot match: "12" and "1.5" do, while
     * ".5", "5." and "-1" do not, so parseValue leaves those as text.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private MapUtils() {
    }

    /**
     * Null-safe equality.
     */
    public static boolean areEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    public static boolean isEqual(Object o1, Object o2) {
        return areEqual(o1, o2);
    }

    public static boolean matches(Object o1, Object o2) {
        return areEqual(o1, o2);
    }

    public static boolean areDifferent(Object o1, Object o2) {
        return !areEqual(o1, o2);
    }

    public static boolean isDifferent(Object o1, Object o2) {
        return !areEqual(o1, o2);
    }

    /**
     * Returns the value mapped to key, or defaultValue when the map, the key or the value is null.
     * This is how remapping tables rename ids: an id that is not in the table stays as it is.
     */
    public static Object lookup(Map<?, ?> map, Object key, Object defaultValue) {
        // A key mapped to null is treated like a missing key, and both give defaultValue. Example:
        // with {"a"->"b"}, lookup(map, "a", "a") gives "b" and lookup(map, "c", "c") gives "c".
        if (map == null || key == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return value != null ? value : defaultValue;
    }

    public static Object remapValue(Map<?, ?> map, Object key, Object defaultValue) {
        return lookup(map, key, defaultValue);
    }

    public static Object getMapped(Map<?, ?> map, Object key, Object defaultValue) {
        return lookup(map, key, defaultValue);
    }

    public static Object getOrDefault(Map<?, ?> map, Object key, Object defaultValue) {
        return lookup(map, key, defaultValue);
    }

    public static Object get(Map<?, ?> map, Object key) {
        return lookup(map, key, null);
    }

    public static Object getValue(Map<?, ?> map, Object key) {
        return lookup(map, key, null);
    }

    /**
     * Puts the entry into map, which is created when null; returns the map.
     */
    public static <K, V> Map<K, V> put(Map<K, V> map, K key, V value) {
        // The map passed in may be null, so callers must keep the returned map: a newly created
        // one is only reachable through the return value.
        if (map == null) {
            map = new HashMap<K, V>();
        }
        map.put(key, value);
        return map;
    }

    /**
     * Puts the entry, or removes the key when value is null.
     */
    public static <K, V> void putOrRemove(Map<K, V> map, K key, V value) {
        // Unlike put, this method needs a non-null map, because both branches call it directly.
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    /**
     * Adds value to the set kept under key, creating the map and the set as needed.
     */
    public static <K, V> Map<K, Set<V>> putInSet(Map<K, Set<V>> map, K key, V value) {
        if (map == null) {
            map = new HashMap<K, Set<V>>();
        }
        // The sets are HashSets, so duplicate values collapse into one and insertion order is not
        // kept.
        Set<V> set = map.get(key);
        if (set == null) {
            set = new HashSet<V>();
            map.put(key, set);
        }
        set.add(value);
        return map;
    }

    public static Object firstNonNull(Object o1, Object o2) {
        return o1 != null ? o1 : o2;
    }

    public static Object valueOrDefault(Object value, Object defaultValue) {
        return firstNonNull(value, defaultValue);
    }

    /**
     * Tells whether the array holds the element (by equals); a null array holds nothing.
     */
    public static boolean contains(Object element, Object[] array) {
        if (array != null) {
            for (Object o : array) {
                if (areEqual(element, o)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds element to set, which is created when null; returns the set.
     */
    public static <T> Set<T> add(Set<T> set, T element) {
        if (set == null) {
            set = new HashSet<T>();
        }
        set.add(element);
        return set;
    }

    public static <T> Set<T> addToSet(Set<T> set, T element) {
        return add(set, element);
    }

    public static <T> Set<T> ensureSet(Set<T> set) {
        return set != null ? set : new HashSet<T>();
    }

    /**
     * Null-safe remove.
     */
    public static void remove(Collection<?> collection, Object element) {
        if (collection != null) {
            collection.remove(element);
        }
    }

    public static void removeFrom(Collection<?> collection, Object element) {
        remove(collection, element);
    }

    public static void clear(Collection<?> collection) {
        if (collection != null) {
            collection.clear();
        }
    }

    /**
     * Adds to target each element of all that is not in present.
     */
    public static <T> void addMissing(Set<T> target, List<T> all, List<T> present) {
        // Neither list may be null. Membership is tested with List.contains, so each element of
        // all costs one scan of present.
        for (T element : all) {
            if (!present.contains(element)) {
                target.add(element);
            }
        }
    }

    /**
     * Gives the position that element takes among the visible elements: the number of elements
     * before it in all that are also in visible. -1 when element is not in all.
     */
    public static <T> int indexOfVisible(List<T> all, List<T> visible, T element) {
        // Example: all = [a, b, c, d], visible = [a, c, d] and element = d give 2, because a and c
        // come before d and are visible while b is skipped. Whether the element itself is visible
        // does not matter.
        int index = 0;
        for (T o : all) {
            if (areEqual(o, element)) {
                return index;
            }
            if (visible.contains(o)) {
                index++;
            }
        }
        return -1;
    }

    /**
     * A border whose insets are, side by side, the larger of the two borders' insets; either
     * border may be null.
     */
    public static Border merge(final Border b1, final Border b2) {
        // When one border is null the other is returned as it is; when both are null the result is
        // null.
        if (b1 == null || b2 == null) {
            return b1 != null ? b1 : b2;
        }
        return new AbstractBorder() {
            private static final long serialVersionUID = 1L;

            @Override
            public Insets getBorderInsets(Component c, Insets insets) {
                // Each side takes the larger inset: top 2 and left 5 from b1 with top 4 and left 1
                // from b2 give top 4 and left 5. Only the insets are merged; this border paints
                // nothing itself.
                Insets i1 = b1.getBorderInsets(c);
                Insets i2 = b2.getBorderInsets(c);
                insets.set(Math.max(i1.top, i2.top), Math.max(i1.left, i2.left),
                    Math.max(i1.bottom, i2.bottom), Math.max(i1.right, i2.right));
                return insets;
            }
        };
    }

    /**
     * Null stays null; a Boolean is returned as is; anything else is read as text ("true").
     */
    public static Boolean toBoolean(Object value) {
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        // Boolean.valueOf ignores case and gives false for anything but "true", so " TRUE " gives
        // true, while "yes" or the number 1 gives false.
        return Boolean.valueOf(value.toString().trim());
    }

    /**
     * Parses "key=value" entries separated by ',' or ';'. A value in single quotes is taken as
     * it stands (without the quotes); an unsigned number becomes an Integer or a Double, anything
     * else stays text (so "+2" and "-2" stay text). An entry without '=' maps to Boolean.TRUE
     * when bareKeys is set; otherwise the text is not a map and null is returned.
     */
    public static Map<String, Object> parseMap(String text, boolean bareKeys) {
        if (text == null) {
            return null;
        }
        // A LinkedHashMap keeps the entries in the order of the text; a repeated key keeps its
        // first position but takes the later value.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        StringBuilder entry = new StringBuilder();
        boolean quoted = false;
        // The loop runs one step past the end and feeds a ';' there, so the last entry is flushed
        // by the same code as the others.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : ';';
            // Quote marks stay in the entry so that parseValue can recognise a quoted value, and
            // inside quotes ',' and ';' are kept as text. Example: "a='x;y';b=2" gives a -> "x;y"
            // and b -> 2.
            if (c == '\'') {
                quoted = !quoted;
                entry.append(c);
            } else if (!quoted && (c == ',' || c == ';')) {
                String s = entry.toString().trim();
                entry.setLength(0);
                // Empty entries left by doubled or trailing separators, as in "a=1;;b=2;", are
                // skipped.
                if (s.length() == 0) {
                    continue;
                }
                int eq = s.indexOf('=');
                // Only the first '=' splits the key from the value, so "a=b=c" maps a to "b=c".
                if (eq < 0) {
                    if (!bareKeys) {
                        return null;
                    }
                    map.put(s, Boolean.TRUE);
                } else {
                    map.put(s.substring(0, eq).trim(), parseValue(s.substring(eq + 1).trim()));
                }
            } else {
                entry.append(c);
            }
        }
        // Text with no entries, such as "" or ";", gives null rather than an empty map.
        return map.isEmpty() ? null : map;
    }

    private static Object parseValue(String value) {
        // A value like "'12'" keeps the text "12" instead of becoming a number; a single "'" is
        // too short to count as quoted.
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            return value.substring(1, value.length() - 1);
        }
        if (NUMBER.matcher(value).matches()) {
            // Digits too large for an int fall back to a Long: "3000000000" becomes a Long, while
            // "42" becomes an Integer.
            if (value.indexOf('.') < 0) {
                try {
                    return Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    return Long.valueOf(value);
                }
            }
            return Double.valueOf(value);
        }
        return value;
    }
}
