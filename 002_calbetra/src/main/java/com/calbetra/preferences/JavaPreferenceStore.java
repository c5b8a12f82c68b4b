/*
 * Keeps application preferences in a java.util.prefs node and converts colors, sizes, rectangles
 * and string lists to and from the plain text that node holds. The getters return the caller's
 * default when a key is absent, and most also do so when the stored text cannot be parsed. Each
 * setter writes to the node, flushes it to the backing store, and then passes the key and the
 * value it was given to every registered listener. Several setters remove the key instead of
 * writing it when given null, or a non-Number for the object-typed numeric setters.
 */
package com.calbetra.preferences;

import com.calbetra.desktop.ColorUtils;
import com.calbetra.logging.DipSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class JavaPreferenceStore implements PreferenceStore, DipSource {

    /**
     * Node chosen from the constructor argument's package; every read and write goes through it.
     */
    Preferences prefs;
    /**
     * Null until the first addListener call; being a set, an equal listener is held only once.
     */
    protected Set<PreferenceListener> listeners;

    public JavaPreferenceStore(Object source) {
        // userNodeForPackage picks the node from the package of the runtime class, so stores built
        // from objects in the same package share the same stored values.
        prefs = Preferences.userNodeForPackage(source.getClass());
    }

    public boolean isReadOnly() {
        return false;
    }

    /**
     * @see com.calbetra.preferences.PreferenceStore#getBoolean(String, boolean)
     * @param key String
     * @param defaultValue boolean
     * @return boolean
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            // Preferences.getBoolean returns the default unless the stored text is "true" or
            // "false", ignoring case; the catch also covers errors such as a null key.
            return prefs.getBoolean(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public Color getColor(String key, Color defaultValue) {
        try {
            // putColor stores text with a "0x" prefix, which Color.decode accepts; text it cannot
            // decode throws NumberFormatException and falls through to the default.
            String result = prefs.get(key, null);
            if (result == null) {
                return defaultValue;
            }
            Color color = Color.decode(result);
            if (color == null) {
                return defaultValue;
            }
            return color;
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public Dimension getDimension(String key, Dimension defaultValue) {
        String result = prefs.get(key, null);
        if (result == null) {
            return defaultValue;
        }
        // Expects "width,height" as written by putDimension: "640,480" gives Dimension(640,480)
        // and any further tokens are ignored, while a lone "640" makes the second nextToken throw,
        // so the default is returned.
        StringTokenizer st = new StringTokenizer(result, ",");
        try {
            int value1 = Integer.parseInt(st.nextToken());
            int value2 = Integer.parseInt(st.nextToken());
            return new Dimension(value1, value2);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * @see com.calbetra.preferences.PreferenceStore#getDouble(String, double)
     * @param key String
     * @param defaultValue double
     * @return double
     */
    @Override
    public double getDouble(String key, double defaultValue) {
        try {
            return prefs.getDouble(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * @see com.calbetra.preferences.PreferenceStore#getInt(String, int)
     * @param key String
     * @param defaultValue int
     * @return int
     */
    @Override
    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * @see com.calbetra.preferences.PreferenceStore#getInteger(String, Integer)
     * @param key String
     * @param defaultValue Integer
     * @return Integer
     */
    @Override
    public Integer getInteger(String key, Integer defaultValue) {
        try {
            // The raw key is checked first so an absent key returns defaultValue, which may be
            // null; a present but non-numeric value such as "abc" then makes getInt(key, 0) return
            // 0, not the default.
            if (prefs.get(key, null) == null) {
                return defaultValue;
            }
            return prefs.getInt(key, 0);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    public Rectangle2D getRectangle(String key, Rectangle2D defaultValue) {
        String result = prefs.get(key, null);
        if (result == null)
            return defaultValue;
        // Reads four comma-separated doubles in putRectangle's order x, y, width, height, e.g.
        // "10.0,20.0,300.0,200.0"; fewer than four tokens or a non-number returns the default.
        StringTokenizer sto = new StringTokenizer(result, ",");
        try {
            double x = Double.parseDouble(sto.nextToken());
            double y = Double.parseDouble(sto.nextToken());
            double width = Double.parseDouble(sto.nextToken());
            double height = Double.parseDouble(sto.nextToken());
            return new Rectangle2D.Double(x, y, width, height);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * @see com.calbetra.preferences.PreferenceStore#getString(String, String)
     * @param key String
     * @param defaultValue String
     * @return String
     */
    @Override
    public String getString (String key, String defaultValue) {
        try {
            return prefs.get(key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * @param key String
     * @param defaultValue List
     * @return List
     */
    public List<String> getStringList(String key, List<String> defaultValue) {
        try {
            String store = prefs.get(key, null);
            if (store == null) {
                return defaultValue;
            }
            List<String> result = new ArrayList();
            // Splits on '|' and turns each "-" token back into null, reversing putStringList;
            // StringTokenizer skips empty tokens, so "a||b" reads back as [a, b].
            StringTokenizer st = new StringTokenizer(store, "|");
            while (st.hasMoreTokens()) {
                String str = st.nextToken();
                if ("-".equals(str)) result.add(null);
                else result.add(str);
            }
            return result;
        } catch (java.lang.ClassCastException ex) {
            return defaultValue;
        }
    }

    /**
     * @see com.calbetra.preferences.PreferenceStore#putBoolean(String, boolean)
     * @param key String
     * @param value boolean
     */
    @Override
    public void putBoolean (String key, boolean value) {
        prefs.putBoolean(key, value);
        flushStore();
        notifyListeners(key, Boolean.valueOf(value));
    }

    /**
     * @param key String
     * @param color Color
     */
    public void putColor(String key, Color color) {
        if (color != null) {
            // The "0x" prefix lets getColor's Color.decode parse the text back; a null color
            // removes the key, and listeners are still told with null.
            prefs.put(key, "0x" + ColorUtils.colorToHex(color));
        } else {
            prefs.remove(key);
        }
        flushStore();
        notifyListeners(key, color);
    }

    /**
     * @param key String
     * @param dim Dimension
     */
    public void putDimension(String key, Dimension dim) {
        if (dim == null) {
            prefs.remove(key);
        } else {
            prefs.put(key, dim.width + "," + dim.height);
        }
        flushStore();
        notifyListeners(key, dim);
    }

    /**
     * @param key String
     * @param value Object
     */
    public void putDouble (String key, Object value) {
        if (value instanceof Number) {
            // Any Number is widened to double, so Integer 3 is stored as 3.0; null or a non-Number
            // removes the key, yet listeners still receive the original value.
            prefs.putDouble(key, ((Number)value).doubleValue());
        } else {
            prefs.remove(key);
        }
        flushStore();
        notifyListeners(key, value);
    }

    /**
     * @param key String
     * @param value int
     */
    public void putInt (String key, int value) {
        prefs.putInt(key, value);
        flushStore();
        notifyListeners(key, Integer.valueOf(value));
    }

    /**
     * @param key String
     * @param value Object
     */
    public void putInteger(String key, Object value) {
        if (value instanceof Number) {
            // intValue truncates, so 2.9 is stored as 2 while listeners receive the untruncated
            // 2.9 object.
            prefs.putInt(key, ((Number)value).intValue());
        } else {
            prefs.remove(key);
        }
        flushStore();
        notifyListeners(key, value);
    }

    public void putRectangle(String key, Rectangle2D value) {
        if (value == null) {
            prefs.remove(key);
        } else {
            // Uses Double's string form, which getRectangle parses back in the same x, y, width,
            // height order.
            prefs.put(key, value.getX() + "," + value.getY()
                      + "," + value.getWidth() +  "," + value.getHeight());
        }
        flushStore();
        notifyListeners(key, value);
    }

    /**
     * @see com.calbetra.preferences.PreferenceStore#putString(String , String)
     * @param key String
     * @param value String
     */
    @Override
    public void putString (String key, String value) {
        if (value != null) {
            prefs.put(key, value);
        } else {
            prefs.remove(key);
        }
        flushStore();
        notifyListeners(key, value);
    }

    /**
     * @param key String
     * @param values List
     */
    public void putStringList (String key, List<String> values) {
        String result = "";
        // An empty list is stored as "", which getStringList reads back as an empty list.
        if (values.size() > 0) {
            // Null entries become "-" and entries are joined with '|', so a list comes back
            // unchanged from getStringList only when no entry is empty, equals "-" or contains
            // '|'.
            String str = values.get(0);
            if (str == null) str = "-";
            result = str;
            for (int i = 1; i < values.size(); i++) {
                str = values.get(i);
                if (str == null) str = "-";
                result += "|" + str;
            }
        }
        prefs.put(key, result);
        flushStore();
        // Listeners get the caller's list, not the joined string.
        notifyListeners(key, values);
    }

    private void flushStore() {
        try {
            // A flush failure is only logged, so the value stays in the in-memory node and the
            // calling put still goes on to notify listeners.
            prefs.flush(); // flush to disk
        } catch (BackingStoreException ex) {
            getLogger().error("Can't flush the user prefs.", ex);
        }
    }

    /**
     * @see
     * com.calbetra.preferences.PreferenceStore#addListener(com.calbetra.preferences.PreferenceListener)
     * @param listener PreferenceListener
     */
    @Override
    public void addListener(PreferenceListener listener) {
        if (this.listeners == null) {
            this.listeners = new HashSet<PreferenceListener>();
        }
        // Both this check and the HashSet rely on the listener's equals and hashCode.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * @see
     * com.calbetra.preferences.PreferenceStore#removeListener(com.calbetra.preferences.PreferenceListener)
     * @param listener PreferenceListener
     */
    @Override
    public void removeListener(PreferenceListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /** Notify all the listeners about the given change. */
    protected void notifyListeners(String key, Object newValue) {
        if (this.listeners != null) {
            // The set is copied to an array first so a listener that adds or removes listeners
            // during its callback does not disturb this loop; the call order follows HashSet
            // iteration, and an exception from one listener skips the rest and reaches the put
            // caller.
            PreferenceListener[] theListeners = new
                PreferenceListener[listeners.size()];
            listeners.toArray(theListeners);
            for (PreferenceListener listener : theListeners) {
                listener.onPreferenceChanged(key, newValue);
            }
        }
    }
}
