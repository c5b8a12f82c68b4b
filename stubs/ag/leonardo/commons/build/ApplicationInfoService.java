/*
 * Stand-in for the maker's library class ag.leonardo.commons.build.ApplicationInfoService, which cannot
 * be had: the build facts of the "build" bundle as one line of text.
 */
package ag.leonardo.commons.build;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ApplicationInfoService
{
    private ApplicationInfoService()
    {
    }

    /**
     * "Build &lt;build.version&gt; (&lt;build.date&gt;)" from the keys of the bundle; a missing key is
     * left out.
     */
    public static String buildApplicationInfo(ResourceBundle buildBundle)
    {
        StringBuilder lText = new StringBuilder("Build");
        String lVersion = find(buildBundle, "build.version");
        if (lVersion != null)
        {
            lText.append(' ').append(lVersion);
        }
        String lDate = find(buildBundle, "build.date");
        if (lDate != null)
        {
            lText.append(" (").append(lDate).append(')');
        }
        return lText.toString();
    }

    private static String find(ResourceBundle bundle, String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
