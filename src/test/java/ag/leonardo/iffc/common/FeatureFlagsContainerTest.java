package ag.leonardo.iffc.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ag.leonardo.iffc.license.LeonardoLicenseServiceConfiguration;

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
        lPrefs.setString(FeatureFlagsContainer.PROPERTY_ENABLE_VERTIGO, "TRUE");
        try
        {
            assertTrue(FeatureFlagsContainer.ENABLE_VERTIGO.isActive());
        }
        finally
        {
            lPrefs.setString(FeatureFlagsContainer.PROPERTY_ENABLE_VERTIGO, null);
        }
        assertFalse(FeatureFlagsContainer.ENABLE_VERTIGO.isActive());
    }

    @Test
    void licenceSettingsAreCheckedAndDefaulted()
    {
        LeonardoLicenseServiceConfiguration lConfiguration = new LeonardoLicenseServiceConfiguration();
        assertEquals("server", lConfiguration.getNetworkTypeProperty());
        assertEquals(3, lConfiguration.getLeaseTimeInDays());
        assertEquals("localhost", lConfiguration.getLicenseServerAddress());

        System.setProperty("leonardo.networktype", " FLEX ");
        System.setProperty("leonardo.leaseTime", "drei");
        try
        {
            assertEquals("flex", lConfiguration.getNetworkTypeProperty());
            assertEquals(3, lConfiguration.getLeaseTimeInDays());
            System.setProperty("leonardo.networktype", "cloud");
            System.setProperty("leonardo.leaseTime", "7");
            assertEquals("server", lConfiguration.getNetworkTypeProperty());
            assertEquals(7, lConfiguration.getLeaseTimeInDays());
        }
        finally
        {
            System.clearProperty("leonardo.networktype");
            System.clearProperty("leonardo.leaseTime");
        }
    }
}
