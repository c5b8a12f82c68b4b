/*
 * Shared key names for stored preferences, used with the preference store.
 */
package com.calbetra.preferences;

public interface PreferenceKeys
{
    String DIP_EXPANDED = "dipexpanded";
    String DEBUG_LEVEL_PREF = "debug";
}
