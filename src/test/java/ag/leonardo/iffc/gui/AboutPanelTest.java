/*
 * Builds the about panel from the licence service configuration and checks the texts of its
 * labels: the version line, the build line, and the licensee line built from the name stored under
 * "ln" just before.
 */
package ag.leonardo.iffc.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ag.leonardo.iffc.license.LeonardoLicenseServiceConfiguration;

import com.calbetra.preferences.PreferencesModel;
import com.calbetra.version.LeoVersionConstants;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class AboutPanelTest
{
    @Test
    void showsVersionBuildAndLicensee()
    {
        var lPrefs = PreferencesModel.createPrefsModel(LeoVersionConstants.LEONARDO_VERSION);
        lPrefs.load();
        lPrefs.setString("ln", "Erika Muster");

        AboutPanel lPanel = (AboutPanel) new LeonardoLicenseServiceConfiguration().getAboutPanel();

        List<String> lTexts = new ArrayList<>();
        // Only direct children are examined, so the labels must sit on the panel itself; their
        // order decides which index holds the version and the build.
        for (Component lComponent : lPanel.getComponents())
        {
            if (lComponent instanceof JLabel)
            {
                lTexts.add(((JLabel) lComponent).getText());
            }
        }
        assertEquals("Version: 25.4.2", lTexts.get(0));
        assertTrue(lTexts.get(1).startsWith("Build 25.4.2 ("), lTexts.get(1));
        // The licensee line joins the "licence.for" message, ": " and the stored name.
        assertTrue(lTexts.contains(LicenseMessages.getString("licence.for") + ": Erika Muster"), lTexts.toString());
    }
}
