/*
 * Holds one fixed key, model id and type triple; ModelPreferenceAdapter.createMappings creates
 * these, and AbstractPreferenceAdapter.applyPreferences reads them to pick the model and the store
 * getter.
 */
package com.calbetra.preferences.adapter;

public class PreferenceMappingEntry implements PreferenceMapping {

    private final String key;
    private final String modelId;
    private final PreferenceType type;

    /**
     * Creates a new instance of PreferenceMappingEntry.
     *
     * @param key
     * @param modelId
     * @param type
     */
    public PreferenceMappingEntry(String key, String modelId, PreferenceType type) {
        this.key = key;
        this.modelId = modelId;
        this.type = type;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getModelId() {
        return modelId;
    }

    @Override
    public PreferenceType getType() {
        return type;
    }

}
