/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api.model;

/**
 * The state of the licence system as its own code and description.
 */
public class LicenseServiceInfo
{
    private final int mStatusCode;
    private final String mStatusDescription;

    public LicenseServiceInfo(int statusCode, String statusDescription)
    {
        mStatusCode = statusCode;
        mStatusDescription = statusDescription;
    }

    public int getStatusCode()
    {
        return mStatusCode;
    }

    public String getStatusDescription()
    {
        return mStatusDescription;
    }
}
