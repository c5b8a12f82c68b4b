/*
 * Pairs a license status code from the license service with a free-text cause, and turns the code
 * into a localized message for the user. Instances come from the constructor or the static of
 * factories. The factories that take only a code set the cause to an empty string, and ok and
 * unknown are shortcuts for NODE_OK and UNKNOWN. Both fields can be changed through setters after
 * creation. isOk, isCancelled and isProvisional classify the code alone and ignore the cause.
 */
package ag.leonardo.iffc.license;

import ag.leonardo.licensefacade.api.LicenseStatusCode;
import ag.leonardo.licensefacade.api.LicenseStatusInformation;

import com.calbetra.iffc.messages.IffcCoreMessages;

public class LicenseStatus {

    /**
     * A null status makes getMessage throw at the switch, while the is checks return false.
     */
    private LicenseStatusCode status;
    /**
     * The factories that take no cause set an empty string here; of(LicenseStatusInformation)
     * copies whatever cause the information object reports.
     */
    private String cause;

    public LicenseStatus(LicenseStatusCode status, String cause) {
        this.status = status;
        this.cause = cause;
    }

    public static LicenseStatus ok() {
        return of(LicenseStatusCode.NODE_OK, "");
    }

    public static LicenseStatus unknown() {
        return of(LicenseStatusCode.UNKNOWN, "");
    }

    public static LicenseStatus of(LicenseStatusInformation lsi) {
        // Copies both code and cause from the service's information object, so a null argument
        // throws here.
        return of(lsi.getStatus(), lsi.getCause());
    }

    public static LicenseStatus of(LicenseStatusCode status) {
        return of(status, "");
    }

    public static LicenseStatus of(LicenseStatusCode status, String cause) {
        return new LicenseStatus(status, cause);
    }

    /**
     *
     * Interpret license service status and "translate it into something meaningful for the user".
     * 
     * @return a user friendly message depending on the status of the license
     */
    public String getMessage() {
        String message;
        // Each handled code maps to one message key, and some codes share a key: NET_EXPIRED and
        // NODE_EXPIRED both give license.expired. Any code not listed, including NET_OK, NODE_OK
        // and UNKNOWN, falls to the default unknown.error.
        switch (status) {
            case NET_SERVER_NOT_AVAILABLE:
                message = IffcCoreMessages.getString("license.serverNotFound");
                break;
            case NET_SENTINEL_NOT_AVAILABLE:
                message = IffcCoreMessages.getString("license.serverResolvedButNoSentinel");
                break;
            case NET_SENTINEL_TO_SENTINEL_COMMUNICATION_UNAVAILABLE:
                message = IffcCoreMessages.getString("license.localSentinelCannotConnect");
                break;
            case NET_EXPIRED:
            case NODE_EXPIRED:
                message = IffcCoreMessages.getString("license.expired");
                break;
            case NET_NO_LICENSE_FOUND:
                message = IffcCoreMessages.getString("license.licenseNotFound");
                break;
            case NET_TOO_MANY_USERS:
                message = IffcCoreMessages.getString("license.tooManyUsers");
                break;
            case NODE_CLONED:
                message = IffcCoreMessages.getString("license.cloned");
                break;
            case NODE_DISABLED:
                message = IffcCoreMessages.getString("license.disabled");
                break;
            case CONFIGURATION_ERROR:
                message = IffcCoreMessages.getString("license.configurationError");
                break;
            case NET_DETACH_FAILED:
                message = IffcCoreMessages.getString("license.detachFailed");
                break;
            case SENTINEL_SERVICE_STOPPED:
                message = IffcCoreMessages.getString("license.sentinelServiceStopped");
                break;
            case SENTINEL_SERVICE_UNKNOWN:
                message = IffcCoreMessages.getString("license.sentinelServiceUnknown");
                break;
            case SENTINEL_SERVICE_NOT_INSTALLED:
                message = IffcCoreMessages.getString("license.sentinelServiceNotInstalled");
                break;
            default:
                message = IffcCoreMessages.getString("unknown.error");
                break;
        }
        return message;
    }

    public LicenseStatusCode getStatus() {
        return status;
    }

    public void setStatus(LicenseStatusCode status) {
        this.status = status;
    }

    public String getCause() {

        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * @return true if the status is NET_OK or NODE_OK
     */
    public boolean isOk() {
        // The constant is compared first, so a null status yields false instead of throwing.
        if (LicenseStatusCode.NET_OK.equals(status) || LicenseStatusCode.NODE_OK.equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the license is CANCELLED
     */
    public boolean isCancelled() {
        // A null status returns false here too, because the comparison starts from the constant.
        return LicenseStatusCode.CANCELLED.equals(status);
    }

    /**
     * @return true if the license is a PROVISIONAL node license
     */
    public boolean isProvisional() {
        // Only NODE_PROVISIONAL counts as provisional, so no network code does.
        return LicenseStatusCode.NODE_PROVISIONAL.equals(status);
    }
}
