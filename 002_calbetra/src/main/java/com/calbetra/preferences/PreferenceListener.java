/*
 * Callback interface that a preference store calls with the key and new value of each write.
 */
package com.calbetra.preferences;

/**
 * Told of each value written to a {@link PreferenceStore}.
 */
public interface PreferenceListener {

    void onPreferenceChanged(String key, Object newValue);
}
