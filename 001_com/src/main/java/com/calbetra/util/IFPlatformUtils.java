/*
 * Static platform helpers: operating-system checks on the os.name property read once at class
 * load, the system look and feel, the toolkit's menu shortcut modifier, resource lookup by locale
 * suffix, and one icon loaded on first use and then kept.
 */
package com.calbetra.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Platform facts and set-up: the operating system, the native look and feel, the menu shortcut key,
 * the locale of dates, localized resources and the mandatory-field icon.
 */
public class IFPlatformUtils
{
    /**
     * Lowercased with Locale.ROOT so that a Turkish default locale cannot turn the "I" of
     * "WINDOWS" into a dotless i; a missing property gives "", which matches neither system.
     */
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    private static Icon sMandatoryIcon;

    private IFPlatformUtils()
    {
    }

    public static boolean isMacOS()
    {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isWindows()
    {
        return OS_NAME.startsWith("windows");
    }

    /**
     * Installs the look and feel of the system.
     */
    public static void setNativeLAF() throws Exception
    {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }

    /**
     * The modifier of menu shortcuts (Command on macOS, Ctrl elsewhere), 0 without a screen.
     */
    public static int getDefaultMenuShortcutMask()
    {
        // Toolkit calls throw HeadlessException without a display, so headless runs get no
        // modifier.
        if (GraphicsEnvironment.isHeadless())
        {
            return 0;
        }
        return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
    }

    /**
     * The locale dates are shown and read in.
     */
    public static Locale getDateLocale()
    {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    /**
     * Finds a resource next to the class for the default locale: name_language_country.ext, then
     * name_language.ext, then the plain name.
     */
    public static URL getNLSResource(Class<?> theClass, String name)
    {
        Locale lLocale = Locale.getDefault();
        // For example, "help.html" with locale de_DE tries "help_de_DE.html", then "help_de.html",
        // then "help.html".
        int lPoint = name.lastIndexOf('.');
        if (lPoint != -1)
        {
            String lBase = name.substring(0, lPoint);
            String lExt = name.substring(lPoint);
            URL lUrl = theClass.getResource(lBase + "_" + lLocale.getLanguage() + "_" + lLocale.getCountry() + lExt);
            if (lUrl == null)
            {
                lUrl = theClass.getResource(lBase + "_" + lLocale.getLanguage() + lExt);
            }
            if (lUrl != null)
            {
                return lUrl;
            }
        }
        // A name without a dot skips the locale variants; Class.getResource resolves a name
        // relative to the class's package unless the name starts with '/'.
        return theClass.getResource(name);
    }

    /**
     * The icon marking an empty mandatory field (<code>/images/Mandatory9.gif</code>), or null if it is
     * missing.
     */
    public static Icon getMandatoryIcon()
    {
        // While the image cannot be found the field stays null, so the lookup is repeated on every
        // call.
        if (sMandatoryIcon == null)
        {
            URL lUrl = IFPlatformUtils.class.getResource("/images/Mandatory9.gif");
            if (lUrl != null)
            {
                sMandatoryIcon = new ImageIcon(lUrl);
            }
        }
        return sMandatoryIcon;
    }
}
