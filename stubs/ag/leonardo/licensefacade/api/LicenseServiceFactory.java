/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

public final class LicenseServiceFactory
{
    private LicenseServiceFactory()
    {
    }

    /**
     * The licence service of the configured product. This stand-in has no licence system, so the
     * service it gives refuses every licence.
     *
     * @throws LicenseServiceException if the configuration names no product
     */
    public static LicenseService getLicenseService(ServiceConfiguration configuration) throws LicenseServiceException
    {
        if (configuration == null || configuration.getProductName() == null || configuration.getProductName().isBlank())
        {
            throw new LicenseServiceException("no product configured", null);
        }
        return new RefusingLicenseService(configuration);
    }
}
