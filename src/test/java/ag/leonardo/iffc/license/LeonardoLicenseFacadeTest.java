package ag.leonardo.iffc.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ag.leonardo.licensefacade.api.LicenseStatusCode;
import ag.leonardo.licensefacade.api.ui.dialogs.LicenseDataMode;

import com.calbetra.iffc.messages.IffcCoreMessages;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class LeonardoLicenseFacadeTest
{
    @Test
    void startRefusesTheLicenceAndTellsWhy()
    {
        LicenseStatus lStatus = LeonardoLicenseFacade.start();

        assertFalse(lStatus.isOk());
        assertEquals(LicenseStatusCode.SENTINEL_SERVICE_NOT_INSTALLED, lStatus.getStatus());
        assertEquals(IffcCoreMessages.getString("license.sentinelServiceNotInstalled"), lStatus.getMessage());
        assertFalse(LeonardoLicenseFacade.checkLicenseValidity().isOk());
        assertFalse(LeonardoLicenseFacade.hasProduct());
        for (FeatureName lFeature : FeatureName.values())
        {
            assertFalse(LeonardoLicenseFacade.isEnabled(lFeature), lFeature.toString());
        }
    }

    @Test
    void noSettingMakesTheLicenceValid()
    {
        System.setProperty("leonardo.networktype", "flex");
        System.setProperty("leonardo.licenseServerAddress", "127.0.0.1");
        System.setProperty("leonardo.overrideAccessibilityToNetwork", "true");
        try
        {
            assertFalse(LeonardoLicenseFacade.start().isOk());
            assertEquals("network", LeonardoLicenseFacade.determineLicenseServerType());
        }
        finally
        {
            System.clearProperty("leonardo.networktype");
            System.clearProperty("leonardo.licenseServerAddress");
            System.clearProperty("leonardo.overrideAccessibilityToNetwork");
        }
        LeonardoLicenseFacade.start();
        assertEquals("standard", LeonardoLicenseFacade.determineLicenseServerType());
    }

    @Test
    void startupWarningsAndLicenceDataDialogOpen() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        LeonardoLicenseFacade.start();

        List<String> lTitles = new ArrayList<>();
        SwingUtilities.invokeLater(() -> closeDialogsLater(lTitles));
        SwingUtilities.invokeAndWait(() -> LeonardoLicenseFacade.showStartupWarnings(null));
        SwingUtilities.invokeLater(() -> closeDialogsLater(lTitles));
        SwingUtilities.invokeAndWait(() -> LeonardoLicenseFacade.launchLicenseDataDialog(null, LicenseDataMode.ACTIVATE));

        assertEquals(2, lTitles.size());
        assertTrue(lTitles.get(0).startsWith(IffcCoreMessages.getString("notActivatedWarningDialog.title")));
        assertTrue(lTitles.get(1).startsWith(IffcCoreMessages.getString("activationTitle")));
    }

    /**
     * Closes the next modal dialog once it shows, noting its title, so the test does not wait for a user.
     */
    private static void closeDialogsLater(List<String> titles)
    {
        javax.swing.Timer lTimer = new javax.swing.Timer(100, null);
        lTimer.addActionListener(e -> {
            for (Window lWindow : Window.getWindows())
            {
                if (lWindow instanceof JDialog && lWindow.isShowing())
                {
                    titles.add(((JDialog) lWindow).getTitle());
                    lWindow.dispose();
                    lTimer.stop();
                    return;
                }
            }
        });
        lTimer.start();
    }
}
