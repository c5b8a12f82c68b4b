/*
 * Typed read and write access to user preferences by string key. Each getter returns the given
 * default when the key has no value, and registered listeners are told of writes. Only boolean and
 * String values can be written here; the int, double and Integer getters only read.
 */
package com.calbetra.preferences;

/**
 * Typed store of user preferences; changes are reported to the registered {@link PreferenceListener}s.
 */
public interface PreferenceStore {

    boolean getBoolean(String key, boolean defaultValue);

    double getDouble(String key, double defaultValue);

    int getInt(String key, int defaultValue);

    Integer getInteger(String key, Integer defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putString(String key, String value);

    void addListener(PreferenceListener listener);

    void removeListener(PreferenceListener listener);
}
