package com.calbetra.preferences.adapter;

import com.calbetra.fk.api.context.ModelContext;
import com.calbetra.preferences.adapter.exception.UserPreferencesAdapterExeption;

import java.util.Collection;
import java.util.Map;

/**
 * Copies stored user preferences into the data models of a ModelContext.
 */
public interface PreferenceAdapter {

    public static final String MAPPING_CLASS_PROPERTY = "mappingClass";

    /**
     * This will do 2 steps:
     * 1. such as {@link #createMappings(ModelContext, Map)}
     * 2. such as {@link #applyPreferences(ModelContext, Collection)}
     *
     * @param context
     * @param preferences Contains the key of the preference, the modelId
     * @throws UserPreferencesAdapterExeption
     */
    public void loadPreferences(ModelContext context, Map<String, String> preferences) throws UserPreferencesAdapterExeption;

    /**
     * Takes mappings such as those from createMappings. Each entry's type selects the store getter
     * used to read its key.
     */
    public void applyPreferences(ModelContext context, Collection<PreferenceMapping> preferences) throws UserPreferencesAdapterExeption;

    /**
     * Turns preference-key to model-id pairs into typed mappings without changing any model value.
     */
    public Collection<PreferenceMapping> createMappings(ModelContext context, Map<String, String> preferences) throws UserPreferencesAdapterExeption;

}
