/*
 * Checks two feature flags: one active by default, and one inactive until the preferences set it.
 * isActive is read again after each change.
 */
package ag.leonardo.iffc.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.model.IFPreferencesModel;
import com.calbetra.preferences.PreferencesModel;
import com.calbetra.version.LeoVersionConstants;

import org.junit.jupiter.api.Test;

class FeatureFlagsContainerTest
{
    @Test
    void flagsComeFromLeonardoPropertiesAndThePreferencesFile()
    {
        assertTrue(FeatureFlagsContainer.ENABLE_RMI.isActive());
        assertFalse(FeatureFlagsContainer.ENABLE_VERTIGO.isActive());

        IFPreferencesModel lPrefs = PreferencesModel.createPrefsModel(LeoVersionConstants.LEONARDO_VERSION);
        lPrefs.load();
        // Set in the loaded preferences model without any restart, so the next assert holds only
        // if isActive reads the setting on each call.
        lPrefs.setString(FeatureFlagsContainer.PROPERTY_ENABLE_VERTIGO, "TRUE");
        try
        {
            assertTrue(FeatureFlagsContainer.ENABLE_VERTIGO.isActive());
        }
        finally
        {
            // Reset to null even when the assertion fails, so later tests see the default; the
            // last assert shows that null means inactive.
            lPrefs.setString(FeatureFlagsContainer.PROPERTY_ENABLE_VERTIGO, null);
        }
        assertFalse(FeatureFlagsContainer.ENABLE_VERTIGO.isActive());
    }
}
