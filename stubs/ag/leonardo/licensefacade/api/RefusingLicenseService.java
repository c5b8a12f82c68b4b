/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

import ag.leonardo.licensefacade.api.ui.dialogs.LicenseDataDialog;
import ag.leonardo.licensefacade.api.ui.dialogs.LicenseDataMode;
import ag.leonardo.licensefacade.api.ui.util.FrameUtils;
import ag.leonardo.licensefacade.internal.model.EncryptionKeys;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A licence service on a machine without the licence system: no key, setting or date gives it a
 * licence. Every status it reports is SENTINEL_SERVICE_NOT_INSTALLED.
 */
final class RefusingLicenseService implements LicenseService
{
    private final ServiceConfiguration mConfiguration;

    RefusingLicenseService(ServiceConfiguration configuration)
    {
        mConfiguration = configuration;
    }

    @Override
    public LicenseStatusInformation start()
    {
        return refusal();
    }

    @Override
    public void stop()
    {
        // nothing was started
    }

    @Override
    public EncryptionKeys findEncryptionKeys()
    {
        return EncryptionKeys.empty();
    }

    @Override
    public boolean isEnabled(String featureKey)
    {
        return false;
    }

    @Override
    public Object getProduct()
    {
        return null;
    }

    @Override
    public void showStartupWarnings(Component parent)
    {
        JOptionPane.showMessageDialog(parent,
                mConfiguration.getProductName() + " " + mConfiguration.getProductVersion()
                        + " ist nicht aktiviert: auf diesem Rechner ist kein Lizenzdienst installiert.",
                mConfiguration.getNotActivatedWarningDialogTitle(), JOptionPane.WARNING_MESSAGE);
    }

    @Override
    public void launchLicenseDataDialog(LicenseDataMode mode)
    {
        LicenseDataDialog lDialog = new LicenseDataDialog(null, this, mConfiguration, true);
        lDialog.setMode(mode);
        FrameUtils.center(null, lDialog);
        lDialog.setVisible(true);
    }

    @Override
    public LicenseStatusInformation checkLicenseValidity(String featureName)
    {
        return refusal();
    }

    @Override
    public void triggerV2CUpdate()
    {
        // without the licence system there is no licence file to update
    }

    private LicenseStatusInformation refusal()
    {
        return new LicenseStatusInformation(LicenseStatusCode.SENTINEL_SERVICE_NOT_INSTALLED,
                "kein Lizenzdienst installiert (Lizenzserver " + mConfiguration.getLicenseServerAddress() + ")");
    }
}
