/*
 * Runs the licence facade where no licence service is installed. start must fail with that status
 * and its message, and nothing licensed may be enabled. The second test sets the network
 * properties and checks that they change only the reported server type, never the result.
 */
package ag.leonardo.iffc.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ag.leonardo.licensefacade.api.LicenseStatusCode;

import com.calbetra.iffc.messages.IffcCoreMessages;

import org.junit.jupiter.api.Test;

class LeonardoLicenseFacadeTest
{
    @Test
    void startRefusesTheLicenceAndTellsWhy()
    {
        LicenseStatus lStatus = LeonardoLicenseFacade.start();

        assertFalse(lStatus.isOk());
        // Besides the code, the message must be the core messages' text for the same case.
        assertEquals(LicenseStatusCode.SENTINEL_SERVICE_NOT_INSTALLED, lStatus.getStatus());
        assertEquals(IffcCoreMessages.getString("license.sentinelServiceNotInstalled"), lStatus.getMessage());
        assertFalse(LeonardoLicenseFacade.checkLicenseValidity().isOk());
        assertFalse(LeonardoLicenseFacade.hasProduct());
        // Loops over the whole enum, so a feature added later is covered too.
        for (FeatureName lFeature : FeatureName.values())
        {
            assertFalse(LeonardoLicenseFacade.isEnabled(lFeature), lFeature.toString());
        }
    }

    @Test
    void noSettingMakesTheLicenceValid()
    {
        System.setProperty("leonardo.networktype", "flex");
        System.setProperty("leonardo.overrideAccessibilityToNetwork", "true");
        try
        {
            assertFalse(LeonardoLicenseFacade.start().isOk());
            // With both properties set the type is "network"; after a start without them it is
            // "standard".
            assertEquals("network", LeonardoLicenseFacade.determineLicenseServerType());
        }
        finally
        {
            System.clearProperty("leonardo.networktype");
            System.clearProperty("leonardo.overrideAccessibilityToNetwork");
        }
        // Started again after the properties are cleared, so the type read next reflects their
        // absence.
        LeonardoLicenseFacade.start();
        assertEquals("standard", LeonardoLicenseFacade.determineLicenseServerType());
    }
}
