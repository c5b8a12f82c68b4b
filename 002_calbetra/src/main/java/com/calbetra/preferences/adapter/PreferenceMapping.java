/*
 * Links a stored preference key to a data model id and value type.
 */
package com.calbetra.preferences.adapter;

public interface PreferenceMapping {

    public String getKey();

    public String getModelId();

    public PreferenceType getType();

}
