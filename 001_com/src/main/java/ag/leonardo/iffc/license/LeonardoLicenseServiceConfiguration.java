/*
 * Supplies the license service with this application's settings: server address, EMS URL, network
 * type and lease time read from config loaders, a fixed product name and version, the user state
 * file path, images, colors and localized dialog texts. It also gives the feature name that
 * identifies the license, and the accessibility mode that the facade's isStandard reads. Each
 * getter works out its value on every call, and only the two constants are held in fields.
 */
package ag.leonardo.iffc.license;

import ag.leonardo.commons.build.ApplicationInfoService;
import ag.leonardo.commons.config.ConfigLoader;
import ag.leonardo.iffc.common.ConfigLoaders;
import ag.leonardo.iffc.common.FeatureFlagsContainer;
import ag.leonardo.iffc.gui.AboutPanel;
import ag.leonardo.licensefacade.api.ServiceConfiguration;

import com.calbetra.iffc.messages.IffcCoreMessages;
import com.calbetra.preferences.PropertiesPreferencesModel;
import com.calbetra.util.LeoErrorLogUtils;
import com.calbetra.version.LeoVersionConstants;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.nio.file.Path;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class LeonardoLicenseServiceConfiguration implements ServiceConfiguration {
    private static final String BUILD_BUNDLE = "build";

    private static final Color LEONARDO_24_COLOR = new Color(226, 247, 161);

    @Override
    public String getEmsServerUrl() {
        // When the property is absent the service receives null rather than a default URL.
        return getConfigLoader().findProperty("emsServerUrl").orElse(null);
    }

    @Override
    public String getLicenseServerAddress() {
        // Falls back to localhost when the property is not set.
        return getConfigLoader().findProperty("leonardo.licenseServerAddress").orElse("localhost");
    }

    /**
     * @return value of the property "leonardo.networktype", one of flex|server, defaulting to server
     */
    @Override
    public String getNetworkTypeProperty() {
        // The chain trims the value and compares it without regard to case, so a value like FLEX
        // with spaces around it becomes flex. A missing or unlisted value becomes server.
        return ConfigLoaders.LEONARDO_CONFIG
                .resolve("leonardo.networktype")
                .trim()
                .ignoreCase()
                .asStringIn("flex", "server").orElse("server").toLowerCase();
    }

    @Override
    public Integer getLeaseTimeInDays() {
        // A missing value, or one that asInt does not turn into a number, gives a lease of 3 days.
        return ConfigLoaders.LEONARDO_CONFIG
                .resolve("leonardo.leaseTime")
                .asInt()
                .orElse(3);
    }

    @Override
    public ConfigLoader getConfigLoader() {
        return ConfigLoaders.LEONARDO_PROPS_AND_CONFIG_AND_CONFIGURE;
    }

    @Override
    public String getProductNameSuffix() {
        return LeoVersionConstants.APPLICATION_TITLE_SUFFIX;
    }

    @Override
    public String getProductVersion() {
        // The same version literal appears again in getApplicationInfoString, so both must be
        // changed together.
        return "25.4.2";
    }

    @Override
    public Path getUserStateFile() {
        // The path is built from the Leonardo version constant.
        return PropertiesPreferencesModel.buildPreferencesPath(LeoVersionConstants.LEONARDO_VERSION);
    }

    @Override
    public String getProductName() {
        return "LEONARDO";
    }

    @Override
    public String getTermsString() {
        return IffcCoreMessages.getString("leonardoTerms");
    }

    /**
     * The OS icon
     */
    @Override
    public Image getIconImage() {
        URL icon = LeonardoLicenseServiceConfiguration.class.getResource("/images/LEO-Logo.png");
        return Toolkit.getDefaultToolkit().getImage(icon);
    }

    @Override
    public Image getBackgroundImage() {
        // The lookup uses LeonardoLicenseFacade's class rather than this one, and the leading
        // slash resolves the name from the classpath root.
        URL background = LeonardoLicenseFacade.class.getResource("/images/Hg_neu25.png");
        // This check runs only when assertions are enabled; otherwise a null URL goes straight to
        // the ImageIcon constructor.
        assert background != null;
        return new ImageIcon(background).getImage();
    }

    @Override
    public Color getButtonTextColor() {
        // Button text and general text share the LEONARDO_24_COLOR constant.
        return LEONARDO_24_COLOR;
    }

    @Override
    public Color getButtonBackgroundColor() {
        return new Color(100, 100, 100);
    }

    @Override
    public Color getTextColor() {
        return LEONARDO_24_COLOR;
    }

    @Override
    public JPanel getAboutPanel() {
        // A new panel is built on every call and given this configuration.
        return new AboutPanel(this);
    }

    @Override
    public Color getMailLinkColor() {
        return Color.ORANGE;
    }

    @Override
    public Color getMailHoverColor() {
        return new Color(128, 0, 128);
    }

    @Override
    public Color getMailPressColor() {
        return Color.red;
    }

    /**
     * @return the name of the error log file
     */
    @Override
    public String getErrorLogFileName() {
        return LeoErrorLogUtils.getErrorLogFileName();
    }

    @Override
    public String getApplicationInfoString(String product) {
        StringBuilder sb = new StringBuilder();
        // The block has a localized heading, the application title, the fixed version, and then
        // build details taken from the build resource bundle.
        sb.append(IffcCoreMessages.getString("systemInformation"))
                .append(":\n")
                .append(LeoVersionConstants.APPLICATION_TITLE)
                .append("\nVersion: ")
                .append("25.4.2")
                .append("\n")
                .append(ApplicationInfoService.buildApplicationInfo(ResourceBundle.getBundle(BUILD_BUNDLE)));
        // The license line is appended only when a product name is given, so null leaves it out.
        if (product != null) {
            sb.append('\n').append(IffcCoreMessages.getString("Lizenz")).append(": ").append(product);
        }
        return sb.toString();
    }

    /**
     * The name of the feature we are querying for
     *
     * @return the name of the feature
     */
    @Override
    public String getIdentificationFeatureName() {
        // The facade passes this key to checkLicenseValidity.
        return FeatureName.LEONARDO.toString();
    }

    @Override
    public String getNotActivatedWarningDialogTitle() {
        // The localized title gets the major-only application title appended after a dash.
        return IffcCoreMessages.getString("notActivatedWarningDialog.title")
                + " - "
                + LeoVersionConstants.APPLICATION_TITLE_MAJOR_ONLY;
    }

    @Override
    public String getActivationTitle() {
        return IffcCoreMessages.getString("activationTitle")
                + " - "
                + LeoVersionConstants.APPLICATION_TITLE_MAJOR_ONLY;
    }

    @Override
    public String getAccessibility() {
        // While the feature flag is active every caller sees network, which makes the facade's
        // isStandard return false. Otherwise the interface's default applies.
        return FeatureFlagsContainer.ENABLE_OVERRIDE_ACCESSIBILITY_TO_NETWORK.isActive() ? "network"
                : ServiceConfiguration.super.getAccessibility();
    }
}
