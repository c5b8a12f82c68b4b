/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

import ag.leonardo.licensefacade.api.ui.dialogs.LicenseDataMode;
import ag.leonardo.licensefacade.internal.model.EncryptionKeys;

import java.awt.Component;

public interface LicenseService
{
    LicenseStatusInformation start();

    void stop();

    EncryptionKeys findEncryptionKeys();

    boolean isEnabled(String featureKey);

    /**
     * The licensed product, or null when there is none.
     */
    Object getProduct();

    void showStartupWarnings(Component parent);

    void launchLicenseDataDialog(LicenseDataMode mode);

    LicenseStatusInformation checkLicenseValidity(String featureName);

    void triggerV2CUpdate();
}
