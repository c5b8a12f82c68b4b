/*
 * Value kinds a preference can map to; each selects one store getter.
 */
package com.calbetra.preferences.adapter;

public enum PreferenceType {
    BOOLEAN,
    DOUBLE,
    INTEGER,
    STRING;
}
