/*
 * Turns a map of preference key to model id into typed mappings by inspecting each model's data
 * type, which decides whether the preference is read as a boolean, string, double or integer. It
 * resolves each model in the context's default context, the same lookup applyPreferences later
 * repeats, and the list it returns is what applyPreferences consumes. Any model that cannot be
 * resolved or has an unsupported type stops the whole call with an exception.
 */
package com.calbetra.preferences.adapter;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.BooleanType;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.DoubleType;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.data.IntegerType;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.preferences.adapter.exception.UnsupportedEntityTypeException;
import com.calbetra.preferences.adapter.exception.UserPreferencesAdapterExeption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class ModelPreferenceAdapter extends AbstractPreferenceAdapter {

    /**
     * @param context
     * @param preferences
     * @return
     * @throws UserPreferencesAdapterExeption
     */
    @Override
    public Collection<PreferenceMapping> createMappings(ContextProvider context, Map<String, String> preferences) throws UserPreferencesAdapterExeption {
        // Null input gives an empty list; otherwise entries follow the map's iteration order.
        Collection<PreferenceMapping> result = new ArrayList<PreferenceMapping>();
        if (preferences != null) {
            for (Map.Entry<String, String> entry : preferences.entrySet()) {
                String prefKey = entry.getKey();
                String modelId = entry.getValue();

                ModelReference eid = context.getReference(modelId, context.getDefaultContext());
                DataModel model = null;
                try {
                    model = (DataModel) context.getEntity(eid);
                } catch (InvalidContextException ex) {
                    String msg = "Unexpected error: " + ex;
                    getLogger().error(msg);
                    // The message carries the cause's text and the cause is kept, so callers can
                    // see which lookup failed.
                    throw new UserPreferencesAdapterExeption(msg, ex);
                }

                DataType type = model.getType();
                PreferenceType prefEnumType = null;
                // Tests run in this order and the first match wins; RestrictedLengthType is the
                // only type read as a string.
                if ((Object) type instanceof BooleanType) {
                    prefEnumType = PreferenceType.BOOLEAN;
                } else if (type instanceof RestrictedLengthType) {
                    prefEnumType = PreferenceType.STRING;
                } else if (type instanceof DoubleType) {
                    prefEnumType = PreferenceType.DOUBLE;
                } else if (type instanceof IntegerType) {
                    prefEnumType = PreferenceType.INTEGER;
                }
                if (prefEnumType == null) {
                    String msg = "Entity type not handled for modelId '" + modelId + "'. Supported only " + Arrays.toString(PreferenceType.values());
                    getLogger().error(msg);
                    // UnsupportedEntityTypeException extends UserPreferencesAdapterExeption, so it
                    // fits the declared throws clause; callers get no mapping list at all.
                    throw new UnsupportedEntityTypeException(msg);
                }
                result.add(new PreferenceMappingEntry(prefKey, modelId, prefEnumType));
            }
        }
        return result;
    }
}
