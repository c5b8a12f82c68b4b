/*
 * Looks up the About panel's texts by key in one resource bundle, so that a missing key or bundle
 * becomes a visible marker instead of an exception.
 */
package ag.leonardo.iffc.gui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the About panel, read from the bundle
 * <code>ag/leonardo/iffc/gui/license.properties</code>.
 */
public class LicenseMessages
{
    private static final String BUNDLE_NAME = "ag.leonardo.iffc.gui.license";

    private LicenseMessages()
    {
    }

    /**
     * Returns the text of the key, or the key between '!' when the bundle lacks it.
     */
    public static String getString(String key)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing bundle also throws MissingResourceException, so it gives the marker too;
            // for example, a missing key "about.title" gives "!about.title!".
            return '!' + key + '!';
        }
    }
}
