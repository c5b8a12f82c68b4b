/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

import ag.leonardo.licensefacade.api.model.LicenseServiceInfo;

/**
 * The licence service cannot be set up.
 */
public class LicenseServiceException extends Exception
{
    private final transient LicenseServiceInfo mLicenseServiceInfo;

    public LicenseServiceException(String message, LicenseServiceInfo licenseServiceInfo)
    {
        super(message);
        mLicenseServiceInfo = licenseServiceInfo;
    }

    /**
     * The state of the licence system, or null if it was not reached.
     */
    public LicenseServiceInfo getLicenseServiceInfo()
    {
        return mLicenseServiceInfo;
    }
}
