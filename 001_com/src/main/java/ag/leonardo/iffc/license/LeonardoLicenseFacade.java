package ag.leonardo.iffc.license;

import ag.leonardo.iffc.common.PerformanceLogging;
import ag.leonardo.licensefacade.api.LicenseService;
import ag.leonardo.licensefacade.api.LicenseServiceException;
import ag.leonardo.licensefacade.api.LicenseServiceFactory;
import ag.leonardo.licensefacade.api.LicenseServiceNetwork;
import ag.leonardo.licensefacade.api.LicenseStatusCode;
import ag.leonardo.licensefacade.api.LicenseStatusInformation;
import ag.leonardo.licensefacade.api.ServiceConfiguration;
import ag.leonardo.licensefacade.api.model.LicenseServiceInfo;
import ag.leonardo.licensefacade.api.ui.dialogs.LicenseDataDialog;
import ag.leonardo.licensefacade.api.ui.dialogs.LicenseDataMode;
import ag.leonardo.licensefacade.api.ui.util.FrameUtils;
import ag.leonardo.licensefacade.internal.model.EncryptionKeys;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.JoinPoint;

/**
 * All state is static and shared by every caller. start() or use() must set the service and
 * configuration before the other methods are called.
 */
public class LeonardoLicenseFacade {
    private static final Logger LOGGER = LogManager.getLogger(LeonardoLicenseFacade.class);

    private static LicenseService licenseService;
    private static ServiceConfiguration serviceConfiguration;
    private static LicenseDataDialog licenseDataDialog;

    private LeonardoLicenseFacade() {

    }

    /**
     * Should be called before any other method in this class is used. <br>
     * At the moment this just instantiates the static fields of this class with their appropriate values.
     * 
     * @return the {@link LicenseStatus} after the license service has been started
     */
    public static LicenseStatus start() {
        try {
            serviceConfiguration = new LeonardoLicenseServiceConfiguration();
            // The factory may return no service. In that case the result is an unknown status
            // rather than an error.
            licenseService = LicenseServiceFactory.getLicenseService(serviceConfiguration);
            if (licenseService == null) {
                return LicenseStatus.unknown();
            }
            // The call goes through the performance-logged method so that startup time is
            // measured. A null start result becomes an unknown status.
            return Optional.ofNullable(yieldStartResult()).map(LicenseStatus::of).orElseGet(LicenseStatus::unknown);
        } catch (LicenseServiceException e) {
            LOGGER.error("error while configuring license service", e);
            // A configuration failure is reported as a status with a readable cause instead of
            // being rethrown.
            return new LicenseStatus(LicenseStatusCode.CONFIGURATION_ERROR, getCause(e));
        }
    }

    /**
     * @return the {@link LicenseStatusInformation} after the {@link LicenseService} has been started
     * 
     * @see {@link #startLicenseService(JoinPoint)}
     */
    @PerformanceLogging
    public static LicenseStatusInformation yieldStartResult() {
        /*
         * pass to the aspect PerformanceLoggingAspect the operation you want to measure the performance
         */
        return startLicenseService(null);
    }

    /**
     * Find the EncryptionKeys.
     *
     * @return The encryption keys - empty keys if there is no license service or it finds none.
     */
    public static EncryptionKeys findEncryptionKeys() {
        // Without a service, callers get empty keys, never null.
        return Optional.ofNullable(licenseService)
                .map(LicenseService::findEncryptionKeys)
                .orElseGet(EncryptionKeys::empty);
    }

    public static void stop() {
        if (licenseService != null) {
            licenseService.stop();
        }
    }

    /**
     * To check if a feature is enabled.<br>
     * Calls {@link LicenseService#isEnabled(String)}
     * 
     * @param feature the feature's name, use {@link FeatureName#toString()} to get it
     * @return true if the feature is enabled, false otherwise and if the licenseService is null.
     */
    public static boolean isEnabled(FeatureName feature) {
        // Without a service every feature counts as disabled.
        if (licenseService != null) {
            return licenseService.isEnabled(feature.toString());
        }
        return false;
    }

    public static boolean hasProduct() {
        if (licenseService.getProduct() != null) {
            return true;
        }
        return false;
    }

    /**
     * Check if the configured accessibility allows for standard licenses to be used.
     * 
     * @return true if the accessibility of the service configuration is "standard" or null, false otherwise.
     */
    public static boolean isStandard() {
        // serviceConfiguration must already be set by start() or use(). A null accessibility
        // counts as standard.
        String accessibility = serviceConfiguration.getAccessibility();
        if (accessibility != null) {
            if (!"standard".equals(accessibility)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return "standard" if the configuration accessibility is "standard" or not set, "network" if it is "network",
     *         or "unknown (...)" with the configured value otherwise.
     * 
     */
    public static String determineLicenseServerType() {
        // The standard check comes first, so an unset accessibility also reports "standard".
        // "network" is returned only for exactly that value.
        if (isStandard()) {
            return "standard";
        } else {
            if ("network".equals(serviceConfiguration.getAccessibility())) {
                return "network";
            } else {
                return "unknown (" + serviceConfiguration.getAccessibility() + ")";
            }

        }
    }

    /**
     * To show startup warnings.<br>
     * Calls {@link LicenseService#showStartupWarnings(Component)}<br>
     *
     * @param parent the owner component of the warnings
     */
    public static void showStartupWarnings(Component parent) {
        if (licenseService != null) {
            licenseService.showStartupWarnings(parent);
        }
    }

    /**
     * Opens the license data dialog in a {@link LicenseDataMode} mode.<br>
     * Calls {@link LicenseService#launchLicenseDataDialog(LicenseDataMode)} if there is a license service, otherwise
     * shows a single local dialog centered on the parent.<br>
     *
     * @param parent the component to center the local dialog on
     * @param mode the mode of the dialog
     */
    public static void launchLicenseDataDialog(Component parent, LicenseDataMode mode) {
        // Without a service at most one local dialog exists. The field is reused while the dialog
        // is open and cleared when it closes.
        if (licenseService == null) {
            if (licenseDataDialog == null) {
                licenseDataDialog = new LicenseDataDialog(null, null, serviceConfiguration, true);
                FrameUtils.center(parent, licenseDataDialog);
                licenseDataDialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        // Clearing the field on close makes the next call build a fresh dialog.
                        licenseDataDialog = null;
                    }
                });
                // The mode is applied only when the dialog is created. An open dialog brought to
                // front keeps its earlier mode.
                licenseDataDialog.setMode(mode);
                licenseDataDialog.setVisible(true);
            } else {
                licenseDataDialog.toFront();
            }
        } else {
            licenseService.launchLicenseDataDialog(mode);
        }
    }

    /**
     * @param e the LicenseServiceException from which we will take the cause why the license service could not be found.
     * @return the status description and status code, if that info exists, otherwise the exception message.
     */
    private static String getCause(LicenseServiceException e) {
        // With service info the result is description and code, e.g. "Not found (5)". Otherwise it
        // is the message plus a newline, or an empty string if both are absent.
        String retStr = "";
        LicenseServiceInfo licenseServiceInfo = e.getLicenseServiceInfo();
        if (licenseServiceInfo != null) {
            retStr += licenseServiceInfo.getStatusDescription() + " (" + licenseServiceInfo.getStatusCode() + ")";
        } else if (e.getMessage() != null) {
            retStr = e.getMessage() + "\n";
        }
        return retStr;
    }

    public static LicenseStatus checkLicenseValidity() {
        return LicenseStatus.of(licenseService.checkLicenseValidity(serviceConfiguration.getIdentificationFeatureName()));
    }

    /**
     * Allows to use a custom licenseService and licenseServiceConfiguration.
     *
     * @param customLicenseService the license service to use
     * @param customSc the service configuration to use
     */
    static void use(LicenseService customLicenseService, ServiceConfiguration customSc) {
        // Package-private. It replaces both static fields without starting or stopping the
        // previous service.
        licenseService = customLicenseService;
        serviceConfiguration = customSc;
    }

    /**
     * @return true if the license service is a network service whose detach functionality can be configured,
     *         otherwise false
     */
    public static boolean isDetachConfigurable() {
        // A null service fails the instanceof test, so the result is false.
        if (licenseService instanceof LicenseServiceNetwork) {
            var licenseServiceNetwork = (LicenseServiceNetwork) licenseService;
            if (licenseServiceNetwork.isDetachConfigurable()) {
                return true;
            }
        }
        return false;
    }

    // /////////////////////////////// //
    // Forwarding Methods
    // /////////////////////////////// //

    public static void triggerV2CUpdate() {
        licenseService.triggerV2CUpdate();
    }



    /**
     * @param thisJoinPoint the join point of the performance-logged call
     * @return the {@link LicenseStatusInformation} after the {@link LicenseService} has been started
     */
    private static LicenseStatusInformation startLicenseService(JoinPoint thisJoinPoint) {
        /*
         * the start is wrapped by the PerformanceLoggingAspect so that the time needed to launch the license facade
         * gets logged
         */
        return Optional.of(licenseService).map(LicenseService::start).orElse(null);
    }
}
