package com.calbetra.desktop;

import com.calbetra.core.IDesktopApplication;
import com.calbetra.launch.LaunchSupport;
import com.calbetra.plaf.macos.MacOSSupport;
import com.install4j.api.windows.RegistryRoot;
import com.install4j.api.windows.WinAssociations;
import com.install4j.api.windows.WinRegistry;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for look and feel settings (fonts, icons, UI defaults), file paths and opening external files
 * and URLs on the current platform.
 */
public class LookAndFeelSupport {
    private static Logger LOG = LoggerFactory.getLogger(LookAndFeelSupport.class);
    protected static boolean xpThemeActive = false;
    protected static boolean fontsOverridden = true;

    /**
     * Default until initLookAndFeel reads the toolkit's menu shortcut mask.
     */
    private static int shortcutKeyMask = InputEvent.CTRL_MASK;
    /**
     * Default until initLookAndFeel reads file.separator.
     */
    private static char fileSeparator = '/';
    private static boolean highResolution = false;

    public static boolean DEMO = false;

    /**
     * Font for title text.
     */
    public static final Font TITLE_FONT = new Font("sansserif", Font.BOLD, 12);


    /**
     * Font for subtitle text.
     */
    public static final Font SUBTITLE_FONT = new Font("sansserif", Font.PLAIN, 12);

    /**
     * Font for sub-subtitle text.
     */
    public static final Font SUBSUBTITLE_FONT = new Font("sansserif", Font.BOLD, 11);

    /**
     * Light gray color for disabled elements.
     */
    public static final Color DISABLED_ELEMENT_COLOR = new Color(220, 220, 220);

    /**
     * White color for enabled elements.
     */
    public static final Color ENABLED_ELEMENT_COLOR = new Color(255, 255, 255);

    /**
     * Characters not allowed in file names. For example, '/' cannot be used as part of the name of a file.
     */
    public static final char[] ILLEGAL_FILENAME_CHARS = {'/', '\\', ':', '"', '#'};

    private static Icon mandatoryIcon;
    private static Icon importedIcon;

    /**
     * These are indexes into IconSize.SIZES, not pixel sizes.
     */
    public static final int ICON_16 = 0;
    public static final int ICON_24 = 1;
    public static final int ICON_32 = 2;
    public static final int ICON_48 = 3;
    private static final int MAX_CHOOSER_RETRIES = 5;

    /**
     * Enumeration of operating systems/platforms that the application can run on.
     */
    public enum Platform {
        /**
         * Codes must match those returned by LaunchSupport.getPlatformCode. The unix variants
         * share the label "unix" and an empty extension, so labels cannot identify a constant.
         */
        UNKNOWN       (0, "unknown"),
        MACOS     (1, "mac", ".app"),
        WINDOWS       (2, "windows", ".exe"),
        MOTIF         (3, "unix"),
        METAL         (4, "unix"),
        MULTI         (5, "unix"),
        GTK           (6, "unix");

        private int code;
        private String label;
        private String extension;

        Platform(int code, String label, String extension) {
            this.code = code;
            this.label = label;
            this.extension = extension;
        }

        Platform(int code, String label) {
            this(code, label, "");
        }

        public int getCode() {
            return code;
        }
        public String getLabel() {
            return label;
        }
        public String getExtension() {
            return extension;
        }

        public static Platform fromCode(int code) {
            for (Platform platform : Platform.values()) {
                if (platform.getCode() == code) return platform;
            }
            // Any code without a matching constant maps to UNKNOWN.
            return Platform.UNKNOWN;
        }
    }

    private LookAndFeelSupport() {
        // utility design: avoid instantiation
    }

    /**
     * Returns the platform-specific extension (ex, ".exe") to be appended to the name of an executable program. For
     * mac it is the app extension, for windows, it is the exe extension and for unix it is an empty string.
     */
    public static String getPlatformExtension() {
        return getPlatform().getExtension();
    }


    /**
     * Returns the bold font used by labels.
     */
    public static Font getLabelFont() {
        return FontTheme.getBoldFont();
    }

    /**
     * Returns the font used for headers.
     */
    public static Font getHeaderFont() {
        return FontTheme.getTitleFont();
    }

    /**
     * Returns the preferred {@link Locale Locale} object.
     */
    public static Locale getLocale() {
        return LaunchSupport.getLocale();
    }

    /**
     * Returns the menu shortcut key mask.
     */
    public static int getShortcutKeyMask() {
        return shortcutKeyMask;
    }

    /**
     * Extracts the parent path from a filepath.
     */
    public static String getParentPath(String filePath) {
        if (filePath == null) return null;

        // '/' is searched first even where the platform separator differs; the platform separator
        // is used only when the path has no '/'. "/x" gives an empty parent, and a path without
        // any separator gives null.
        int p = filePath.lastIndexOf('/');
        if (p < 0 && fileSeparator != '/') p = filePath.lastIndexOf(fileSeparator);
        if (p >= 0) return filePath.substring(0, p);

        return null;
    }

    /**
     * Returns the error icon of the current look and feel.
     *
     * @see #getQuestionIcon()
     * @see #getInfoIcon()
     * @see #getWarningIcon()
     */
    public static Icon getErrorIcon() {
        return UIManager.getIcon("OptionPane.errorIcon");
    }

    /**
     * Extracts the file name from a (local) file path. The path may be separated by '/' or by the platform file
     * separator char.
     */
    public static String getFileName(String path) {
        return getTruncatedFileName(path, 0);
    }

    /**
     * Extracts the file name from a (local) file path. If the resulting file name is too long, trim it. The trimmed
     * file name length is decreased by the the value of the tailLength parameter. If the resulting file name is not
     * longer thatn the max file name size, everything is returned as it is. The path may be separated by '/' or by
     * the platform file separator char.
     *
     * @param path        path of the file to get the file name for
     * @param tailLength length of the file name tail to be added to the trimmed name
     */
    public static String getTruncatedFileName(String path, int tailLength) {
        if (path == null) return null;

        int p = path.lastIndexOf('/');
        if (p < 0 && fileSeparator != '/') p = path.lastIndexOf(fileSeparator);
        // Returns null rather than an empty name when the path ends with a separator. An empty
        // path also returns null, since p and length() - 1 are both -1.
        if (p == path.length() - 1) return null; // never return an emtpy string
        String fileName = p >= 0 ? path.substring(p + 1, path.length()) : path;
        // Keeps at most 255 - tailLength characters so the caller can append a tail of that
        // length. Example: tailLength 10 keeps the first 245 characters. tailLength must stay
        // between 0 and 255 for the substring end to be valid.
        if (fileName.length() > getMaxFileNameLength() - tailLength) {
            return fileName.substring(0, getMaxFileNameLength() - tailLength);
        }
        return fileName;
    }

    /**
     * Returns the information icon of the current look and feel.
     *
     * @see #getErrorIcon()
     * @see #getQuestionIcon()
     * @see #getWarningIcon()
     */
    public static Icon getInfoIcon() {
        return UIManager.getIcon("OptionPane.informationIcon");
    }


    /**
     * Returns the font used in text areas, input forms etc.
     */
    public static Font getTextFont() {
        return FontTheme.getPlainFont();
    }

    /**
     * Returns the small font.
     */
    public static Font getSmallFont() {
        return FontTheme.getSmallFont();
    }

    public static Icon getMandatoryIcon() {
        // The icon is loaded once. If the image is missing, null is returned and the lookup
        // repeats on the next call.
        if (mandatoryIcon == null) {
            URL url = LookAndFeelSupport.class.getResource("/images/Mandatory9.gif");
            if (url != null) {
                mandatoryIcon = new ImageIcon(url);
            }
        }
        return mandatoryIcon;
    }

    /**
     * Returns an icon file path based on the icon size group and whether it is one of the shadow attached ones.
     * On high resolution screens the next larger size is used.
     * <p/>
     * If the icon size passed in param is not supported return icon path of the image closest to it.
     * <p/>
     *
     * @param iconName the icon name.
     * @param sizeIndex the size key (an index into {@link IconSize#SIZES}).
     * @param shadow <code>true</code> if it has a shadow attached and <code>false</code> if it is a plain icon.
     * @return the String object containing the icon file path.
     * @see IconSize#SIZES
     */
    public static String getIconPath(String iconName, int sizeIndex, boolean shadow) {
        String s = "";
        // On high-resolution screens the next size index is used, then the index is clamped to the
        // valid range of IconSize.SIZES. Example: ICON_16 (0) becomes 1, a negative index becomes
        // 0, and an index past the end becomes the last one.
        int size = Math.max(0, Math.min(sizeIndex + (highResolution ? 1 : 0), IconSize.SIZES.length - 1));
        s = "/icons/" + IconSize.SIZES[size] + "x" + IconSize.SIZES[size];
        s += shadow ? "/shadow/" : "/plain/";
        s += iconName + ".png";
        return s;
    }

    /**
     * Returns an icon file path based on the component size and whether it is one of the shadow attached ones.
     * <p/>
     * If the icon size passed in param is not supported return icon path of the image closest to it.
     * <p/>
     *
     * @param iconName the icon name.
     * @param size the size of the component.
     * @param shadow <code>true</code> if it has a shadow attached and <code>false</code> if it is a plain icon.
     * @return the String object containing the icon file path.
     * @see IconSize#SIZES
     */
    public static String getIconPathForSize(String iconName, Dimension size, boolean shadow) {
        // Walks down from the largest size to the largest icon whose side fits the component's
        // smaller side minus 2 pixels. Index 0 is used even if it is still too large. Unlike
        // getIconPath, the high-resolution flag is not applied. size must not be null.
        int sideSize = IconSize.SIZES.length - 1;
        // leave a margin of 2 pixels
        int max = Math.min(size.width, size.height) - 2;
        // get the largest icon not larger than max, or the smallest one
        while (sideSize > 0 && IconSize.SIZES[sideSize] > max) {
            sideSize--;
        }
        String s = "/icons/" + IconSize.SIZES[sideSize] + "x" + IconSize.SIZES[sideSize];
        s += shadow ? "/shadow/" : "/plain/";
        s += iconName + ".png";
        return s;
    }

    /**
     * Returns the imported image icon for GUI marker.
     */
    public static Icon getImportedIcon() {
        // Loaded once, like the mandatory icon. A missing image gives null and is looked up again
        // on every call.
        if (importedIcon == null) {
            URL url = LookAndFeelSupport.class.getResource("/images/Imported9.gif");
            if (url != null) {
                importedIcon = new ImageIcon(url);
            }
        }
        return importedIcon;
    }


    /**
     * Returns the max length of file names.
     */
    public static int getMaxFileNameLength() {
        // Used as the limit for getTruncatedFileName.
        return 255;
    }


    public static URL getLocalizedResource(Class<?> theClass, String suffix) {
        return findLocalizedResource(theClass.getClassLoader(), toResourcePath(theClass, suffix));
    }

    /**
     * Looks up a resource for the default locale, trying name_language_country, then name_language, then the plain
     * name. Returns null if the path has no extension.
     */
    public static URL findLocalizedResource(final ClassLoader classLoader, final String resourcePath) {
        // Tries name_language_country, then name_language, then the plain path. Example:
        // help/index.html under en_US gives help/index_en_US.html, then help/index_en.html, then
        // help/index.html. With an empty country the first candidate ends in "_" before the dot.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        int point = resourcePath.lastIndexOf('.');
        if (point != -1) {
            String candidate = resourcePath.substring(0, point) + "_" + language + "_" + country
                    + resourcePath.substring(point, resourcePath.length());
            // A null class loader falls back to the system class loader. The path must not start
            // with '/' for ClassLoader lookups.
            URL url = classLoader != null ?
                    classLoader.getResource(candidate) : ClassLoader.getSystemResource(candidate);

            if (url != null) return url;

            candidate = resourcePath.substring(0, point) + "_" + language
                            + resourcePath.substring(point, resourcePath.length());
            url = classLoader != null ?
                    classLoader.getResource(candidate) : ClassLoader.getSystemResource(candidate);
            if (url != null) return url;

            url = classLoader != null ?
                    classLoader.getResource(resourcePath) : ClassLoader.getSystemResource(resourcePath);
            return url;
        }
        return null;
    }

    /**
     * Gets the default font.
     *
     * @return the default font
     */
    public static Font getDefaultFont() {
        return FontTheme.getPlainFont();
    }

    /**
     * Gets the separator character for path names in the file system.
     *
     * @return the file separator character
     * @see java.io.File#separatorChar
     */
    public static char getFileSeparator() {
        return fileSeparator;
    }

    /**
     * Returns the current platform.
     */
    public static Platform getPlatform() {
        return Platform.fromCode(LaunchSupport.getPlatformCode());
    }

    /**
     * Returns the preferences suffix.
     */
    public static String getPrefsSuffix() {
        return ".prefs";
    }

    public static String getLocalSettingsPath(String insertSuffixBefore) {
        String s = UserDirs.getFolderPath("Local Settings");
        // An empty folder path gives "" rather than a lone separator. Otherwise the result always
        // ends with the file separator.
        return s.length() > 0 ? TextUtils.ensureTrailingChar(s, fileSeparator) : ""; 
    }

    /**
     * Returns the question icon of the current look and feel.
     *
     * @see #getErrorIcon()
     * @see #getInfoIcon()
     * @see #getWarningIcon()
     */
    public static Icon getQuestionIcon() {
        return UIManager.getIcon("OptionPane.questionIcon");
    }

    /**
     * Returns the configuration filename suffix.
     */
    public static String getConfSuffix() {
        return ".conf";
    }

    /**
     * Returns the absolute path of the user's personal directory as a string ending with the file separator character.
     */
    public static String getPersonalPath() {
        String s = UserDirs.getFolderPath("Personal");
        return s.length() > 0 ? TextUtils.ensureTrailingChar(s, fileSeparator) : ""; 
    }

    /**
     * Returns the absolute temporary directory path as a string ending with the file separator character.
     */
    public static String getTempPath() {
        // Adds the separator if java.io.tmpdir lacks one, so callers can append a file name
        // directly.
        return TextUtils.ensureTrailingChar(System.getProperty("java.io.tmpdir"), fileSeparator);
    }

    /**
     * Returns the warning icon of the current look and feel.
     *
     * @see #getErrorIcon()
     * @see #getInfoIcon()
     * @see #getQuestionIcon()
     */
    public static Icon getWarningIcon() {
        return UIManager.getIcon("OptionPane.warningIcon");
    }

    /**
     * Returns <code>true</code> if high resolution was requested, or if the screen has more than 115 dpi and is
     * wider than 1400 pixels.
     */
    public static boolean isHighResolution() {
        return highResolution;
    }

    /**
     * Find the first illegal character in this filename string.
     *
     * @see #ILLEGAL_FILENAME_CHARS
     */
    public static char findIllegalFileNameChar(String filename) {
        // (char) 0 means no illegal character, also for null or empty names.
        if ((filename == null) || (filename.length() == 0))
            return (char) 0;

        // Checks characters in the order of ILLEGAL_FILENAME_CHARS, not the order they occur in
        // the name. Example: "a#b/c" returns '/'.
        for (int i = 0; i < ILLEGAL_FILENAME_CHARS.length; ++i) {
            if (filename.indexOf(ILLEGAL_FILENAME_CHARS[i]) >= 0)
                return ILLEGAL_FILENAME_CHARS[i];
        }
        return (char) 0;
    }


    /**
     * Hook for application-specific configuration. Currently does nothing.
     *
     * @param ido the application to configure
     */
    public static void configure(IDesktopApplication ido) {
        // empty
    }

    /**
     * Utility method to test if the specified locale is available in this JVM.
     *
     * @param strLanguage the 2 letter language code
     * @param strCountry  the 2 letter uppercase country code
     * @return true only if the requested locale is available.
     */
    public static boolean isLocaleAvailable(String strLanguage, String strCountry) {

        try {
            java.util.Locale[] list = java.util.Locale.getAvailableLocales();
            for (int i = 0; i < list.length; i++) {
                // Language and country are compared case-insensitively. Both arguments must be
                // non-null.
                if (strLanguage.equalsIgnoreCase(list[i].getLanguage()) &&
                    strCountry.equalsIgnoreCase(list[i].getCountry()))
                    return true;
            }
            return false;
        }
        catch (NoSuchMethodError t) {
            // If getAvailableLocales is unavailable, every locale is reported as available.
            return true;
        }
    }

    /**
     * Utility method to show an error message indicating that locale strLanguage and strCountry are unavailable.
     *
     * @param strLanguage the 2 letter language code
     * @param strCountry  the 2 letter uppercase country code
     */
    public static void showNoSuchLocaleMessage(String strLanguage, String strCountry) {
        try {
            // A missing bundle or key falls through to the message lookup by key in the catch
            // below.
            ResourceBundle bundle = ResourceBundle.getBundle("config/application");
            String message = bundle.getString("nosuchlocale.message");
            Alerts.showInfo(
                    null,
                    TextUtils.format(message, new String[]{strLanguage, strCountry}));
        }
        catch (Exception e) {
            Alerts.showInfo(null, "nosuchlocale", new String[]{strLanguage, strCountry});
        }
    }


    /**
     * Currently does nothing.
     */
    public static void initialize() {
    }

    private static String toResourcePath(Class<?> theClass, String name) {
        // A leading '/' marks a classpath-absolute name and is stripped because ClassLoader
        // lookups take no leading slash. Other names are resolved relative to the package of
        // theClass. Example: class com.calbetra.desktop.Foo and "img/a.png" give
        // com/calbetra/desktop/img/a.png.
        if (name == null || name.startsWith("/"))
            return name == null ? null : name.substring(1);
        Class<?> klass = theClass;
        // Array classes are unwrapped to their element type so the element's package is used.
        while (klass.isArray())
            klass = klass.getComponentType();
        String className = klass.getName();
        int point = className.lastIndexOf('.');
        // Classes in the default package leave the name unchanged.
        return (point == -1) ? name : className.substring(0, point).replace('.', '/') + "/" + name;
    }

    private static void applyMacOSLookAndFeel() {
        try {
            // Every apply method clears fontsOverridden first and catches Throwable. A failure
            // part way through leaves only the keys set before it.
            fontsOverridden = false;
            // FontTheme is set up for the platform before its fonts are copied into the UIManager
            // keys below.
            FontTheme.applyLookAndFeel(LookAndFeelSupport.getPlatform());
            UIManager.put("TabbedPane.font", FontTheme.getPlainFont());
            UIManager.put("Panel.font", FontTheme.getPlainFont());
            UIManager.put("RadioButton.font", FontTheme.getPlainFont());
            UIManager.put("CheckBox.font", FontTheme.getPlainFont());
            UIManager.put("ComboBox.font", FontTheme.getPlainFont());
            UIManager.put("Label.font", FontTheme.getPlainFont());
            UIManager.put("List.font", FontTheme.getPlainFont());
            UIManager.put("PasswordField.font", FontTheme.getPlainFont());
            UIManager.put("TextField.font", FontTheme.getPlainFont());
            UIManager.put("TextArea.font", FontTheme.getPlainFont());
            UIManager.put("TextPane.font", FontTheme.getPlainFont());
            UIManager.put("TableColumn.font", FontTheme.getTableFont());
            UIManager.put("TableHeader.font", FontTheme.getTableFont());
            UIManager.put("Table.font", FontTheme.getTableFont());
            UIManager.put("TitledBorder.font", FontTheme.getPlainFont());
            // Macintosh keeps its own button and menu fonts; only the keys listed here are
            // overridden.
            UIManager.put("IFToggle.insets", new Insets(0, 0, 0, 0));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void applyMetalLookAndFeel() {
        try {
            fontsOverridden = false;
            FontTheme.applyLookAndFeel(LookAndFeelSupport.getPlatform());
            UIManager.put("TabbedPane.font", FontTheme.getPlainFont());
            UIManager.put("Panel.font", FontTheme.getPlainFont());
            UIManager.put("Button.font", FontTheme.getPlainFont());
            UIManager.put("ToggleButton.font", FontTheme.getPlainFont());
            UIManager.put("RadioButton.font", FontTheme.getPlainFont());
            UIManager.put("CheckBox.font", FontTheme.getPlainFont());
            UIManager.put("Menu.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.font", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("ComboBox.font", FontTheme.getPlainFont());
            UIManager.put("Label.font", FontTheme.getPlainFont());
            UIManager.put("Label.foreground", Color.black);
            UIManager.put("List.font", FontTheme.getPlainFont());
            UIManager.put("PasswordField.font", FontTheme.getPlainFont());
            UIManager.put("TextField.font", FontTheme.getPlainFont());
            UIManager.put("TextArea.font", FontTheme.getPlainFont());
            UIManager.put("TextPane.font", FontTheme.getPlainFont());
            UIManager.put("TableColumn.font", FontTheme.getTableFont());
            UIManager.put("TableHeader.font", FontTheme.getTableFont());
            UIManager.put("Table.font", FontTheme.getTableFont());
            UIManager.put("TitledBorder.font", FontTheme.getPlainFont());
            UIManager.put("TitledBorder.foreground", Color.black);
            UIManager.put("Tree.font", FontTheme.getPlainFont());
            UIManager.put("IFToggle.insets", new Insets(0, 0, 0, 0));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void applyGtkLookAndFeel() {
        try {
            // GTK fonts are left to the GTK look and feel; only colors and insets are set.
            fontsOverridden = false;
            FontTheme.applyLookAndFeel(LookAndFeelSupport.getPlatform());
            UIManager.put("Label.foreground", Color.black);
            UIManager.put("TitledBorder.foreground", Color.black);
            // The zero margin here is what styleToolBarButton picks up on GTK.
            UIManager.put("ToolBarButton.margin", new Insets(0, 0, 0, 0));
            UIManager.put("IFToggle.insets", new Insets(0, 0, 0, 0));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void applyMotifLookAndFeel() {
        try {
            fontsOverridden = false;
            FontTheme.applyLookAndFeel(LookAndFeelSupport.getPlatform());
            UIManager.put("TabbedPane.font", FontTheme.getPlainFont());
            UIManager.put("Panel.font", FontTheme.getPlainFont());
            UIManager.put("Button.font", FontTheme.getPlainFont());
            UIManager.put("ToggleButton.font", FontTheme.getPlainFont());
            UIManager.put("RadioButton.font", FontTheme.getPlainFont());
            UIManager.put("CheckBox.font", FontTheme.getPlainFont());
            UIManager.put("Menu.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.font", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("ComboBox.font", FontTheme.getPlainFont());
            UIManager.put("Label.font", FontTheme.getPlainFont());
            UIManager.put("List.font", FontTheme.getPlainFont());
            UIManager.put("PasswordField.font", FontTheme.getPlainFont());
            UIManager.put("TextField.font", FontTheme.getPlainFont());
            UIManager.put("TextArea.font", FontTheme.getPlainFont());
            UIManager.put("TextPane.font", FontTheme.getPlainFont());
            UIManager.put("TableColumn.font", FontTheme.getTableFont());
            UIManager.put("TableHeader.font", FontTheme.getTableFont());
            UIManager.put("Table.font", FontTheme.getTableFont());
            UIManager.put("TitledBorder.font", FontTheme.getPlainFont());
            UIManager.put("Tree.font", FontTheme.getPlainFont());
            UIManager.put("IFToggle.insets", new Insets(0, 0, 0, 0));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected static void applyBaseFonts() {
        try {
            fontsOverridden = false;
            FontTheme.applyLookAndFeel(LookAndFeelSupport.getPlatform());
            UIManager.put("TabbedPane.font", FontTheme.getPlainFont());
            UIManager.put("Panel.font", FontTheme.getPlainFont());
            UIManager.put("Button.font", FontTheme.getPlainFont());
            UIManager.put("ToggleButton.font", FontTheme.getPlainFont());
            UIManager.put("RadioButton.font", FontTheme.getPlainFont());
            UIManager.put("CheckBox.font", FontTheme.getPlainFont());
            UIManager.put("Menu.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.font", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("ComboBox.font", FontTheme.getPlainFont());
            UIManager.put("Label.font", FontTheme.getPlainFont());
            UIManager.put("List.font", FontTheme.getPlainFont());
            UIManager.put("PasswordField.font", FontTheme.getPlainFont());
            UIManager.put("TextField.font", FontTheme.getPlainFont());
            UIManager.put("TextArea.font", FontTheme.getPlainFont());
            UIManager.put("TextPane.font", FontTheme.getPlainFont());
            UIManager.put("TableColumn.font", FontTheme.getTableFont());
            UIManager.put("TableHeader.font", FontTheme.getTableFont());
            UIManager.put("Table.font", FontTheme.getTableFont());
            UIManager.put("TitledBorder.font", FontTheme.getPlainFont());
            UIManager.put("Tree.font", FontTheme.getPlainFont());
            UIManager.put("IFToggle.insets", new Insets(0, 0, 0, 0));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Initializes the look and feel settings for the current platform without forcing high resolution.
     */
    public static void init() {
        initLookAndFeel(false);
    }

    public static void initLookAndFeel(boolean highresolution) {
        try {
            // && binds tighter than ||, so an explicit request alone enables high resolution.
            // Otherwise the screen needs more than 96 * 1.2 = 115.2 dpi and a width above 1400
            // pixels. Example: 120 dpi at 1920 pixels qualifies; 96 dpi does not.
            highResolution = highresolution ||
                    Toolkit.getDefaultToolkit().getScreenResolution() > 96 * 1.2d && Toolkit.getDefaultToolkit().getScreenSize().getWidth() > 1400;
            shortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        }
        catch (Throwable t) {
            // Any toolkit failure, for example without a display, turns high resolution off.
            // shortcutKeyMask then keeps its CTRL_MASK default if it was not read yet.
            highResolution = false;
        }

        // The large-font flags are set before the platform branch below, which reads the fonts
        // from FontTheme into UIManager.
        FontTheme.setLargeFonts(highResolution);
        FontTheme.setLargeTableFonts(highResolution);

        // Until this runs, the separator stays '/', which affects getParentPath, getFileName and
        // the path helpers.
        String fileSep = System.getProperty("file.separator");
        if ((fileSep != null) && (fileSep.length() > 0)) {
            fileSeparator = fileSep.charAt(0);
        }

        // The platform comes from LaunchSupport. If launch() has not set it, code 0 maps to
        // UNKNOWN and only the default fonts are applied.
        switch (getPlatform()) {
            case WINDOWS:
                applyWindowsLookAndFeel();
                break;
            case MACOS:
                applyMacOSLookAndFeel();
                break;
            case MOTIF:
                applyMotifLookAndFeel();
                break;
            case METAL:
                applyMetalLookAndFeel();
                break;
            case MULTI:
                System.err.println("Multi LAF not supported");
                applyDefaultFonts();
                break;
            case GTK:
                applyGtkLookAndFeel();
                break;
            default:
                applyDefaultFonts();
        }

        // Applied after every platform branch, so it overrides any value set there.
        UIManager.put("ComboBox.disabledForeground", SystemColor.textText);
    }

    public static void launch(String[] args) {
        // no platform determined yet
        if (LaunchSupport.getPlatformCode() == 0) {
            LaunchSupport.init(args);
        }
    }

    private static void applyDefaultFonts() {
        try {
            fontsOverridden = false;
            FontTheme.applyLookAndFeel(LookAndFeelSupport.getPlatform());
            UIManager.put("TabbedPane.font", FontTheme.getPlainFont());
            UIManager.put("Panel.font", FontTheme.getPlainFont());
            UIManager.put("Button.font", FontTheme.getPlainFont());
            UIManager.put("ToggleButton.font", FontTheme.getPlainFont());
            UIManager.put("RadioButton.font", FontTheme.getPlainFont());
            UIManager.put("CheckBox.font", FontTheme.getPlainFont());
            UIManager.put("Menu.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.font", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("ComboBox.font", FontTheme.getPlainFont());
            UIManager.put("Label.font", FontTheme.getPlainFont());
            UIManager.put("List.font", FontTheme.getPlainFont());
            UIManager.put("TextField.font", FontTheme.getPlainFont());
            UIManager.put("TextArea.font", FontTheme.getPlainFont());
            UIManager.put("TextPane.font", FontTheme.getPlainFont());
            UIManager.put("TableColumn.font", FontTheme.getTableFont());
            UIManager.put("TableHeader.font", FontTheme.getTableFont());
            UIManager.put("Table.font", FontTheme.getTableFont());
            UIManager.put("TitledBorder.font", FontTheme.getPlainFont());
            UIManager.put("Tree.font", FontTheme.getPlainFont());

            UIManager.put("IFToggle.insets", new Insets(0, 0, 0, 0));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Marks that the document is modified. Currently only effective on the mac platform.
     */
    public static void setDocumentModified(JFrame jframe, boolean newModifiedState) {
        JRootPane rooPane = jframe.getRootPane();
        if (rooPane != null) {
            // The macOS look and feel shows this root pane client property as the
            // modified-document marker; other look and feels ignore it. jframe must not be null.
            rooPane.putClientProperty("Window.documentModified", newModifiedState ? Boolean.TRUE : Boolean.FALSE);
        }
    }

    private static void applyWindowsLookAndFeel() {
        try {
            fontsOverridden = false;
            Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
            // A missing or non-Boolean desktop property counts as no XP theme.
            xpThemeActive = Boolean.TRUE.equals(defaultToolkit.getDesktopProperty("win.xpstyle.themeActive"));
            // Added an extra check to make sure that XP is enabled
            if (xpThemeActive) {
                // Setting the swing.noxp system property to any value turns the XP flag off.
                xpThemeActive = System.getProperty("swing.noxp") == null;
            }

            FontTheme.applyLookAndFeel(LookAndFeelSupport.getPlatform());
            UIManager.put("TabbedPane.font", FontTheme.getPlainFont());
            UIManager.put("Panel.font", FontTheme.getPlainFont());
            UIManager.put("Button.font", FontTheme.getPlainFont());
            UIManager.put("ToggleButton.font", FontTheme.getPlainFont());
            UIManager.put("RadioButton.font", FontTheme.getPlainFont());
            UIManager.put("CheckBox.font", FontTheme.getPlainFont());
            UIManager.put("Menu.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.font", FontTheme.getMenuFont());
            UIManager.put("MenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.font", FontTheme.getMenuFont());
            UIManager.put("CheckBoxMenuItem.acceleratorFont", FontTheme.getMenuFont());
            UIManager.put("ComboBox.font", FontTheme.getPlainFont());
            UIManager.put("Label.font", FontTheme.getPlainFont());
            UIManager.put("List.font", FontTheme.getPlainFont());
            UIManager.put("PasswordField.font", FontTheme.getPlainFont());
            UIManager.put("TextField.font", FontTheme.getPlainFont());
            UIManager.put("TextArea.font", FontTheme.getPlainFont());
            UIManager.put("TextPane.font", FontTheme.getPlainFont());
            UIManager.put("TableColumn.font", FontTheme.getTableFont());
            UIManager.put("TableHeader.font", FontTheme.getTableFont());
            UIManager.put("Table.font", FontTheme.getTableFont());
            UIManager.put("TitledBorder.font", FontTheme.getPlainFont());
            UIManager.put("Tree.font", FontTheme.getPlainFont());
            UIManager.put("ToolTip.font", FontTheme.getPlainFont());
            // Windows uses 4-pixel toggle insets; the other platforms use zero.
            UIManager.put("IFToggle.insets", new Insets(4, 4, 4, 4));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** Creates a file chooser, retrying a few times (with a short pause)
    *  when the JFileChooser constructor throws a NullPointerException.
    ***/
   public static JFileChooser createFileChooser()
   {
      // Up to MAX_CHOOSER_RETRIES retries after the first attempt, six constructions in all, with
      // 200 ms between them. Only NullPointerException is retried. After the last failure an Error
      // is thrown.
      int retries = 0;
      JFileChooser jfc = null;
      while (jfc == null) {
         try {
            jfc = new JFileChooser();
         } catch (NullPointerException e) {
            if (retries < MAX_CHOOSER_RETRIES) {
                retries++;
                LOG.debug("NullPointerException instantiating JFileChooser. Attempt number {}",retries);
                // An interrupt only ends the pause early; the retry loop continues.
                try { Thread.sleep(200); } catch (InterruptedException ie) {};
                continue;
            } else {
                LOG.debug("Too many Exceptions instantiating JFileChooser. Given up...");
                throw new Error("Unable to instantiate a JFileChooser object");
            }
         }
      }
      return jfc;
   }

   public static JFileChooser createFileChooser(String currentDirectoryPath ) {
       // Same retry rule as createFileChooser(), with the chooser opened on currentDirectoryPath.
       int retries = 0;
       JFileChooser jfc = null;
       while (jfc == null) {
          try {
             jfc = new JFileChooser(currentDirectoryPath);
          } catch (NullPointerException e) {
             if (retries < MAX_CHOOSER_RETRIES) {
                 retries++;
                 LOG.debug("NullPointerException instantiating JFileChooser. Attempt number {}",retries);
                 try { Thread.sleep(200); } catch (InterruptedException ie) {};
                 continue;
             } else {
                 LOG.debug("Too many NullPointerExceptions instantiating JFileChooser. Given up...");
                 throw new Error("Unable to instantiate a JFileChooser object");
             }
          }
       }
       return jfc;
    }

   /**
    * Returns true if the VM is Java 1.4 or later
    * @return true if Java 1.4+
    */
   public static boolean isJava14OrLater() {
       // This is a plain string comparison, not a numeric one. "1.8.0_292" passes, and "11" also
       // passes because '1' sorts after '.'. "1.3.1" fails.
       return ("1.4".compareTo(System.getProperty("java.version")) <= 0);
   }

    /**
     * Opens the specified URL in the OS-default Browser.
     *
     * @param urlString The url (as a String) to navigate to
     */
    public static void openUrl(String urlString) {
        // First try open the preferred Browser.
        try {
            // Only success returns here. If the Desktop API is missing or fails, the
            // platform-specific fallbacks below are tried.
            if (Desktop.isDesktopSupported()) {
                URI uri = new URI(urlString);
                Desktop.getDesktop().browse(uri);
                return;
            }
        } catch (Throwable t) {
            LOG.error("Failed to open the default browser with the Desktop API with url:{}" ,urlString ,t);
        }

        // On some platforms, we have to find the default browser manually:
        String command;
        try {
            switch (getPlatform()) {
                case WINDOWS:
                    {
                        // Try to find the appropriate entry in the registry
                        Object registryEntry = WinRegistry.getValue(RegistryRoot.HKEY_CLASSES_ROOT,
                                "http\\shell\\open\\command", "");
                        if (registryEntry != null) {
                            String execPath = registryEntry.toString();
                            Runtime.getRuntime().exec(toCommand(execPath, urlString));
                            return;
                        } else {
                            LOG.error("No browser found in registry. Could not open url:{}", urlString);
                                    return;
                        }
                    }
                case MACOS:
                    MacOSSupport.openUrl(urlString);
                    return;
                // If starting firefox throws, konqueror is skipped.
                case GTK:
                    command = "firefox";
                    Runtime.getRuntime().exec(new String[]{ command, urlString });
                    return;
                default:
                    break;
            }
            // Last resort: konqueror
            command = "konqueror";
            Runtime.getRuntime().exec(new String[]{ command, urlString });
        } catch (Throwable t) {
            LOG.error("Error opening external url:{}" , urlString, t);
        }
    }


    public static boolean openFile(File file) {
        // A null file returns false without trying to open anything.
        return file != null ? openFile(file.getPath()) : false;
    }


	public static boolean openFile(String filePath){
        try {
            // As in openUrl, a failure or missing Desktop support falls through to the
            // platform-specific handling.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(new File(filePath));
                return true;
            }
        } catch (Throwable ex) {
            LOG.error("Failed to open a file:{} with the Desktop API" , filePath, ex);
        }

        // On some platforms, we have to find the default application manually:
        try {
            switch (getPlatform()) {
                case WINDOWS:
                    {
                        String fileExtension;
                        int pos = filePath.lastIndexOf('.');
                        if (pos < 0) {
                            LOG.error("File:{} has no extension." , filePath);
                            return false;
                        }
                        // The extension keeps its dot. Example: "report.pdf" gives ".pdf", which
                        // is the form passed to WinAssociations.
                        fileExtension = filePath.substring(pos);

                        // Try to find the appropriate entry in the registry
                        String execPath = WinAssociations.getExecutable(fileExtension);
                        if (execPath != null) {
                            Runtime.getRuntime().exec(toCommand(execPath, filePath));
                            // true means the process was started, not that the application opened
                            // the file.
                            return true;
                        } else {
                            LOG.error("No application found for extension:{} of file:{}" , fileExtension, filePath);
                            return false;
                        }
                    }
                case MACOS:
                    {
                        String[] cmd = {"open", filePath};
                        Runtime.getRuntime().exec(cmd);
                        return true;
                    }
                default:
                    {
                        String ext = TextUtils.getExtension(filePath);
                        if (ext !=null) {
                            // The bundle key is the extension without its dot, in lower case.
                            // Example: ".PDF" looks up "pdf". A missing key throws
                            // MissingResourceException, which the outer catch turns into false.
                            String app = ResourceBundle.getBundle("config/linux-bindings").getString(ext.substring(1).toLowerCase());
                            String[] cmd = {app, filePath};
                            Runtime.getRuntime().exec(cmd);
                        }
                    }
                    // Reached whether or not an extension was found and a command started.
                    return true;
            }
        } catch (Throwable t) {
            LOG.error("Error opening external file:{}" , filePath, t);
            return false;
        }
    }

    /**
     * Splits a command line (honouring double quotes) into its parts and inserts the argument, either into the
     * placeholder parts or as an additional last part.
     */
    private static String[] toCommand(String commandLine, String argument) {
        // Splits the stored command line on unquoted whitespace, keeping spaces inside double
        // quotes and dropping the quote characters. Each result is one exec argument, so the
        // argument is never split again. Example: "C:\Program Files\App\app.exe" -n "%1" gives
        // [C:\Program Files\App\app.exe, -n, %1].
        List<String> parts = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean inToken = false;
        for (char c : commandLine.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                // Marks a token even for an empty pair of quotes, so "" still yields an empty part
                // instead of disappearing.
                inToken = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (inToken) {
                    parts.add(current.toString());
                    current.setLength(0);
                    inToken = false;
                }
            } else {
                current.append(c);
                inToken = true;
            }
        }
        if (inToken) parts.add(current.toString());
        boolean substituted = false;
        // Starts at 1 so the executable path itself is never treated as a placeholder, even if it
        // contains '%'.
        for (int i = 1; i < parts.size(); i++) {
            if (parts.get(i).indexOf('%') >= 0) {
                parts.set(i, TextUtils.replaceArguments(parts.get(i), new String[]{ argument }));
                substituted = true;
            }
        }
        // When no part after the executable holds a '%', the argument is appended as the last
        // part. Example: [firefox.exe] becomes [firefox.exe, url].
        if (!substituted) parts.add(argument);
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Style a button inside a toolbar with theme/resource specific settings
     */
    public static void styleToolBarButton(JButton button, boolean useLargerAltIcons) {
        // Only the GTK branch sets this key (to zero insets); on other platforms the 2-pixel
        // fallback is used.
        Insets margin = (Insets)UIManager.getInsets("ToolBarButton.margin");
        if (margin != null)
            button.setMargin(margin);
        else
            button.setMargin(new Insets(2,2,2,2));
    }

    /**
     * @return true if XP style look-and-feel is on
     */
    public static boolean isXpStyle() {
        return xpThemeActive;
    }

    public static Insets getScreenInsets2(Graphics g) {
        try {
            // Falls back to a 20-pixel top inset when g is not a Graphics2D or the toolkit cannot
            // report insets.
            return Toolkit.getDefaultToolkit().getScreenInsets(((Graphics2D)g).getDeviceConfiguration());
        }
        catch (Throwable t) {
            return new Insets(20, 0, 0, 0);
        }
    }

    public static Rectangle getScreenBounds(Graphics g) {
        try {
            return ((Graphics2D)g).getDeviceConfiguration().getBounds();
        }
        catch (Throwable t) {
            // The fallback is the default screen size at the origin, which ignores multi-monitor
            // positions.
            return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }
    }

    public static Icon getIcon(Class<?> theClass, String name, int sizeIndex, boolean shadow)
    {
        Icon icon = null;
        // -1 selects the default ICON_24 size index.
        sizeIndex = sizeIndex != -1 ? sizeIndex : ICON_24;
        String path = getIconPath(name, sizeIndex, shadow);

        if (path != null) {
            // The path starts with '/', so it resolves from the classpath root regardless of the
            // package of theClass. The result is null when the image is missing.
            URL url = theClass.getResource(path);
            if (url != null)
                icon = new ImageIcon(url);
        }
        return icon;
    }

}
