/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

import ag.leonardo.commons.config.ConfigLoader;

import java.awt.Color;
import java.awt.Image;
import java.nio.file.Path;

import javax.swing.JPanel;

/**
 * What the product tells the licence service: where its licence server is, its name, version and
 * branding, and its texts.
 */
public interface ServiceConfiguration
{
    String getEmsServerUrl();

    String getLicenseServerAddress();

    String getNetworkTypeProperty();

    Integer getLeaseTimeInDays();

    ConfigLoader getConfigLoader();

    String getProductNameSuffix();

    String getProductVersion();

    Path getUserStateFile();

    String getProductName();

    String getTermsString();

    Image getIconImage();

    Image getBackgroundImage();

    Color getButtonTextColor();

    Color getButtonBackgroundColor();

    Color getTextColor();

    JPanel getAboutPanel();

    Color getMailLinkColor();

    Color getMailHoverColor();

    Color getMailPressColor();

    String getErrorLogFileName();

    String getApplicationInfoString(String product);

    String getIdentificationFeatureName();

    String getNotActivatedWarningDialogTitle();

    String getActivationTitle();

    /**
     * Which licences may be used: "standard", "network", or null when nothing is set (standard).
     */
    default String getAccessibility()
    {
        return null;
    }
}
