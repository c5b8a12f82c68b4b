/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api;

/**
 * A licence service that leases licences from a network server.
 */
public interface LicenseServiceNetwork extends LicenseService
{
    boolean isDetachConfigurable();
}
