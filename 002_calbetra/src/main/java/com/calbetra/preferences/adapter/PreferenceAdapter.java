package com.calbetra.preferences.adapter;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.preferences.adapter.exception.UserPreferencesAdapterExeption;

import java.util.Collection;
import java.util.Map;

/**
 * Copies stored user preferences into the data models of a ContextProvider.
 */
public interface PreferenceAdapter {

    public static final String MAPPING_CLASS_PROPERTY = "mappingClass";

    /**
     * This will do 2 steps:
     * 1. such as {@link #createMappings(ContextProvider, Map)}
     * 2. such as {@link #applyPreferences(ContextProvider, Collection)}
     *
     * @param context
     * @param preferences Contains the key of the preference, the modelId
     * @throws UserPreferencesAdapterExeption
     */
    public void loadPreferences(ContextProvider context, Map<String, String> preferences) throws UserPreferencesAdapterExeption;

    /**
     * Takes mappings such as those from createMappings. Each entry's type selects the store getter
     * used to read its key.
     */
    public void applyPreferences(ContextProvider context, Collection<PreferenceMapping> preferences) throws UserPreferencesAdapterExeption;

    /**
     * Turns preference-key to model-id pairs into typed mappings without changing any model value.
     */
    public Collection<PreferenceMapping> createMappings(ContextProvider context, Map<String, String> preferences) throws UserPreferencesAdapterExeption;

}
