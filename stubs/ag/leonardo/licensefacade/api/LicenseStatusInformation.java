/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

/**
 * A status code with the text of its cause.
 */
public class LicenseStatusInformation
{
    private final LicenseStatusCode mStatus;
    private final String mCause;

    public LicenseStatusInformation(LicenseStatusCode status, String cause)
    {
        mStatus = status;
        mCause = cause;
    }

    public LicenseStatusCode getStatus()
    {
        return mStatus;
    }

    public String getCause()
    {
        return mCause;
    }
}
