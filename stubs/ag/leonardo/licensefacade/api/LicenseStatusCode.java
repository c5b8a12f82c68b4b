/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

public enum LicenseStatusCode
{
    NET_OK,
    NODE_OK,
    UNKNOWN,
    CANCELLED,
    NODE_PROVISIONAL,
    CONFIGURATION_ERROR,
    NET_SERVER_NOT_AVAILABLE,
    NET_SENTINEL_NOT_AVAILABLE,
    NET_SENTINEL_TO_SENTINEL_COMMUNICATION_UNAVAILABLE,
    NET_EXPIRED,
    NODE_EXPIRED,
    NET_NO_LICENSE_FOUND,
    NET_TOO_MANY_USERS,
    NODE_CLONED,
    NODE_DISABLED,
    NET_DETACH_FAILED,
    SENTINEL_SERVICE_STOPPED,
    SENTINEL_SERVICE_UNKNOWN,
    SENTINEL_SERVICE_NOT_INSTALLED
}
