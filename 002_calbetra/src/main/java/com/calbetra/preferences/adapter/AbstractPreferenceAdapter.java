/*
 * Supplies the shared loading step for preference adapters: loadPreferences builds mappings with
 * the subclass's createMappings, then applyPreferences copies each mapped value from the
 * application's preference store into the matching data model of the given context. A missing key
 * sets its model to a fixed fallback for its type.
 */
package com.calbetra.preferences.adapter;

import com.calbetra.core.IFDefaultApplication;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.logging.DipSource;
import com.calbetra.preferences.PreferenceStore;
import com.calbetra.preferences.adapter.exception.UserPreferencesAdapterExeption;

import java.util.Collection;
import java.util.Map;

public abstract class AbstractPreferenceAdapter implements PreferenceAdapter, DipSource {

    /**
     * @param context
     * @param preferences
     * @throws UserPreferencesAdapterExeption
     */
    @Override
    public void loadPreferences(ContextProvider context, Map<String, String> preferences) throws UserPreferencesAdapterExeption {
        applyPreferences(context, createMappings(context, preferences));
    }

    /**
     * @param context
     * @param preferences
     * @throws UserPreferencesAdapterExeption
     */
    @Override
    public void applyPreferences(ContextProvider context, Collection<PreferenceMapping> preferences) throws UserPreferencesAdapterExeption {
        if (preferences != null) {
            // Values come from the application-wide store; the map given to loadPreferences only
            // names which keys go to which models.
            PreferenceStore ps = IFDefaultApplication.getInstance().getPreferences();
            for (PreferenceMapping mapping : preferences) {
                // Models are looked up in the context's default context; this call sits outside
                // the try, so anything it throws is not wrapped.
                ModelReference eid = context.getReference(mapping.getModelId(), context.getDefaultContext());
                try {
                    DataModel model = (DataModel) context.getEntity(eid);
                    switch (mapping.getType()) {
                    case BOOLEAN:
                        // Fallbacks for absent keys are false, -1.0, -1 and null.
                        model.setValue(ps.getBoolean(mapping.getKey(), false));
                        break;
                    case DOUBLE:
                        model.setValue(ps.getDouble(mapping.getKey(), -1D));
                        break;
                    case INTEGER:
                        model.setValue(ps.getInteger(mapping.getKey(), -1));
                        break;
                    case STRING:
                        model.setValue(ps.getString(mapping.getKey(), null));
                        break;
                    default:
                        String msg = "Preference data type '" + mapping.getType() + "' for preference '" + mapping.getKey() + "' not handled.";
                        // Only logs, so the loop goes on with the next mapping.
                        getLogger().error(msg);
                    }
                } catch (Exception ex) {
                    // The first failure ends the loop; models set by earlier mappings keep their
                    // new values.
                    throw new UserPreferencesAdapterExeption("Unexpected error", ex);
                }
            }
        }
    }
}
