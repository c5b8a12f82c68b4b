/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.api.ui.dialogs;

/**
 * What the licence-data dialog is opened for.
 */
public enum LicenseDataMode
{
    /** show the licence data */
    SHOW,
    /** ask for an activation */
    ACTIVATE
}
