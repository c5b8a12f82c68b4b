package com.calbetra.config;

import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.math.NumberOps;
import com.calbetra.logging.DipSource;
import com.calbetra.fk.api.validation.Problem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * Provides lookup support for use application configuration parameters.
 * Also provides convenience for accessing most used properties 
 * using {@link #getValue(String)}. 
 *  
 */
public class ApplicationConfig implements Preferences2, MessageKeys, DipSource {

	/**
	 * The folder prefix for all configuration files-resources
	 */
	private static final String CONFIG_DIR = "config/";
	
	/**
	 * The folder prefix for all configuration files-resources with beginning folder separator (for URL resolution)
	 */
	private static final String ABSOLUTE_CONFIG_DIR = "/" + CONFIG_DIR;
	
	/**
	 * The base file path for the application localized resources bundle
	 */
	private static final String NLS_BUNDLE_BASE =  CONFIG_DIR + "application-nls";

	/**
	 * The absolute path for the resource-file containing various application properties
	 */
	private static final String PROPERTIES_PATH =  ABSOLUTE_CONFIG_DIR + "application.properties";
	
	/**
	 * Used by getMarkedColor when no marked color is configured. It equals the value "#FFDCDC".
	 */
	public static final Color DEFAULT_MARKED_COLOR = new Color(255, 220, 220);
	
	private static Icon transferableIcon;

	private static Icon nonTransferableIcon;
	
	private static Icon mandatoryFieldIcon;
	
	/**
	 * Created lazily by getInstance. The public constructor still allows separate instances with
	 * their own counters.
	 */
	private static ApplicationConfig instance;

	private long uniqueIdCounter = 0; // counter for the generated unique ids

	private Properties properties;
	
	private Map<String, String> defaults = new HashMap<String, String>();	

	public ApplicationConfig() {
		try {
			// On failure, properties stays null and getValue answers from defaults only.
			properties = loadProperties(PROPERTIES_PATH);
		} catch (Throwable e) {
			// if for some reason the properties cannot be loaded, they stay null
		}
		// Runs after the properties are loaded. A subclass override runs before the subclass field
		// initializers.
		loadDefaults();
	} 
	
	/**
	 * Fills the set of key-value pairs (defaults) used when searched properties/resources do not exist
	 */
	protected void loadDefaults() {		
		// Clearing makes repeated calls start from the same set.
		defaults.clear(); 
		
		defaults.put("form.button.standard", "document");
		defaults.put("form.button.add", "document_add");
		defaults.put("form.button.edit", "document_edit");
		defaults.put("form.button.addandedit", "document_add_and_edit");
		
		defaults.put("dialog.buttoncol.standard", "document");		
		defaults.put("dialog.button.overflow.icon", "document_add");
	}

	/**
	 * @param locale the requested locale, non-null
	 * @return the resource bundle ready to serve for the localization requested by the supplied {@code locale} 
	 */
	protected ResourceBundle getResourceBundle(Locale locale) {
		try {
			// A missing bundle or any other failure gives null, which getLocalizedString turns
			// into null.
			return ResourceBundle.getBundle(NLS_BUNDLE_BASE, locale);
		} catch (Throwable e) {
			return null;
		}
	}
	
	/**
	 * Fetches the contents of the properties' resource under the supplied path
	 * 
	 * @param path the path of the resource
	 * @return the loaded text resource or null, if resource does not exist under this path or the file is not a text file
	 */
	protected Properties loadProperties(String path) {
		InputStream stream = null;
		try {
			// A missing resource gives a null stream. Properties.load then throws, and the catch
			// returns null.
			stream = getClass().getResourceAsStream(path);
			Properties props = new Properties();
			props.load(stream);
			return props;
		} catch (Throwable e) {
			getLogger().debug("Resource not found ({})", path); // this is not an error
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Gets single instance of this application config
	 * 
	 * @return the single instance of this application config
	 */
	public static ApplicationConfig getInstance() {
		if (instance == null) {
			instance = new ApplicationConfig();
		}
		return instance;
	}
	
	/**
	 * Returns the current date
	 * 
	 * @return the current date
	 */
	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Generates unique id for every call.
	 * 
	 * @return the unique id
	 */
	public String generateUniqueId() {
		// Format is <currentTimeMillis>.<counter>. Uniqueness within one instance comes from the
		// counter, not the clock.
		StringBuffer id = new StringBuffer() ;
		id.append(System.currentTimeMillis());
		id.append(".");
		id.append(uniqueIdCounter++) ;
		return id.toString();
	}

	/**
	 * Returns the localized text resource for the supplied key
	 * 
	 * @param key the identifier of the requested resource
	 * @param locale the requested locale, non-null
	 * @return the localized string, null if {@code key} is not defined in the currently used resource bundle
	 */
	public String getLocalizedString(String key, Locale locale) {
		ResourceBundle bundle = getResourceBundle(locale);
		if (bundle == null) {
			return null;
		} else {
			try {
				return bundle.getString(key);
			} catch (Throwable e) {
				return null;
			}
		}
	}

	/**
	 * Looks in application.properties first, then in the built-in defaults.
	 */
	public String getValue(String propertyName) {
		return getValueOrDefault(propertyName, true);
	}
	
	public String getValueOrDefault(String propertyName, boolean allowDefault) {
		String value = null;
		try {
			if (properties != null) {
				value = properties.getProperty(propertyName);
			}
		} catch (MissingResourceException e) {
		}
		// With allowDefault false, only values from the properties file are returned.
		if (value == null && allowDefault && (defaults != null)) {
			value = defaults.get(propertyName);
		}
		
		return value;
	}	
	
	public boolean getBoolean(String propertyName, boolean def) {
		String s = getValue(propertyName);
		if (s == null) {
			return def;
		} else {
			return Preferences2.BooleanValues.parse(s, def);
		}
	}
	
	public Color getMarkedColor(Problem severity) {
		String value = null;
		// A switch on a null enum throws NullPointerException, hence the guard.
		if (severity != null) {
			switch (severity) {
				case INFO:
				case DIALOG_INFO:
					value = getValue("color.markedifcomponent.info");
					break;
				case WARNING:
					value = getValue("color.markedifcomponent.warn");
					break;
				case DIALOG_ERROR:
				case ERROR:
					value = getValue("color.markedifcomponent.error");					
					break;
			}
		}
		// if no color set so far, fall back to the color common to all severities 
		if (value == null) {
			value = getValue("color.markedifcomponent");
		}
		
		if (value != null) {
			// Color.decode accepts forms like "#FFDCDC" or "0xFFDCDC" and throws
			// NumberFormatException on anything else.
			return Color.decode(value);
		} else { 
			return DEFAULT_MARKED_COLOR;	
		}
	}
	
	public Color getFocusedColor(boolean form, Problem severity) {
		String value = null;
		// With a severity, the lookup tries the severity key, then the common focused key. Without
		// one, it uses the form or dialog key.
		if (severity != null) {
			switch (severity) {
				case INFO:
				case DIALOG_INFO:
					value = getValue("color.markedfocusedifcomponent.info");
					break;
				case WARNING:
					value = getValue("color.markedfocusedifcomponent.warn");
					break;
				case DIALOG_ERROR:
				case ERROR:
					value = getValue("color.markedfocusedifcomponent.error");				
					break;
			}
			// if no color set so far, fall back to the color common to all severities 
			if (value == null) {
				value = getValue("color.markedfocusedifcomponent");
			}
		} else {		
			value = getValue(form ? "color.form.focusedifcomponent" : "color.dialog.focusedifcomponent");
		}
		
		// Unlike getMarkedColor, there is no built-in fallback, so null is possible.
		return value == null ? null : Color.decode(value);
	}
	
	public Color getColor(String colorName) {
		return getColor(colorName, (Color) null);
	}

	public Color getColor(String propertyName, Color def) {
		String value = getValue(propertyName);
		if (value == null) {
			return def;
		} else {
			// A malformed value throws NumberFormatException instead of returning def.
			return Color.decode(value);
		}
	}	
	
	public Border getBorder(String propertyName) {
		return getBorder(propertyName, (Border) null);
	}
	
	public Border getBorder(String propertyName, Border def) {
		return SwingUtils.parseBorderOr(getValue(propertyName), def);
	}	
	
	public Font getFont(String propertyName) {
		return getFont(propertyName, (Font) null);
	}
	
	public Font getFont(String propertyName, Font def) {
		String s = getValue(propertyName);
		return SwingUtils.parseFont(def, s);		
	}
	
	public Dimension getDimension(String propertyName) {
		return getDimension(propertyName, (Dimension) null);
	}

	public Dimension getDimension(String propertyName, Dimension def) {
		String s = getValue(propertyName);	
		// The same scale factor as getScaledInt applies to dimensions.
		return SwingUtils.parseDimensionOr(s, def, getScaleFactor());
	}

	public int getScaledInt(String propertyName, int def) {
		Number number = null;
		String s = getValue(propertyName);
		if (s != null) {
			// The parsed number is scaled by getScaleFactor. A null result from parsing or scaling
			// falls back to def.
			number = NumberOps.scale(TextUtils.parseNumber(s), getScaleFactor());
		}
		return number != null ? number.intValue() : def;
	}
	
	public int getInt(String propertyName, int def) {
		Number number = null;
		String s = getValue(propertyName);
		if (s != null) {
			number = TextUtils.parseNumber(s);
		}
		return number != null ? number.intValue() : def;
	}

	/**
	 * Returns the scale factor for UI elements' dimensions
	 * 
	 * @return the scale factor for UI elements' dimensions
	 */
	private double getScaleFactor() {
		double scale = 1.0;
		// Queried on every call, so a changed screen resolution is picked up.
		int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
		// only Windows at 120 DPI is scaled
		if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.WINDOWS) {
			// Only 120 DPI on Windows gives 1.25. Every other resolution or platform gives 1.0.
			switch (screenResolution) {
			case 120:
				scale = 1.25;
				break;
			default:
				scale = 1.0;
			}
		}
		return scale;
	}	


	/**
	 * @return {@code true} if the startup wizard should be display upon UI initialization based on the autostart configuration,
	 * otherwise to be used feature values for deciding whether to display it
	 */
	public boolean isWizardAutostart() {
		return getBoolean("autostart.wizard", false);
	}

	/**
	 * Returns the currently used icon representing the transferable flag
	 * @param transferable
	 * @return the currently used icon representing the transferable flag
	 */
	public Icon getImportedIcon(boolean transferable) {
		if (transferable) {
			// Cached in a static field shared by all instances. The first non-null result,
			// including the look-and-feel default, is kept for good.
			transferableIcon = loadIcon(transferableIcon, "imported.icon.transferable");
			return transferableIcon;
		} else {
			nonTransferableIcon = loadIcon(nonTransferableIcon, "imported.icon.nontransferable");
			return nonTransferableIcon;
		}
	}

	protected Icon loadIcon(Icon icon, String id) {
		if (icon == null) {
			String path = getValue(id);
			if (path != null) {
				// A path without a leading '/' is resolved relative to this class's package.
				URL url = ApplicationConfig.class.getResource(path);
				if (url != null) {
					icon = new ImageIcon(url);
				}
			};
			if (icon == null) {
				// if no such thing is defined at all then return the default of current LnF
				icon = LookAndFeelSupport.getImportedIcon();
			}
		}
		return icon;
	}

	/**
	 * Returns the currently used icon marking mandatory fields
	 * 
	 * @return the currently used icon marking mandatory fields
	 */
	public Icon getMandatoryFieldIcon() {
		if (mandatoryFieldIcon == null) {
			String id = getValue("mandatory.field.icon");
			if (id != null) {
				URL url = ApplicationConfig.class.getResource(id);
				if (url != null) {
					mandatoryFieldIcon = new ImageIcon(url);
				}
			}
		}
		// Also covers a missing property, so a look-and-feel icon is always tried.
		if (mandatoryFieldIcon == null) {
			mandatoryFieldIcon = LookAndFeelSupport.getMandatoryIcon();
		}	
		
		return mandatoryFieldIcon;
	}

	/**
	 * Returns the state of the flag controlling the icon set of the sort indicators on table header
	 * 
	 * @return the state of the flag controlling the icon set of the sort indicators on table header
	 */
	public SortIndicator getSortIndicator() {
		// Parsing, including a missing value, is left to SortIndicator.fromValue.
		return SortIndicator.fromValue(getValue("tableheader.sort.indicator"));
	}
	
	/**
	 * Converts the supplied path if such provided as special type of path
	 * 
	 * @param path the path in the application configuration to be converted or used directly or otherwise null
	 * @return the path of the help resource to be opened fully resolved using the planned help root folder (if any)
	 */
	public String resolveHelpPath(String path) {
		if (path != null) {
			String folder = getValue("help.folder");
			if (folder != null) {
				// With no help.folder configured, the path is returned unchanged.
				path = TextUtils.ensureEndsWith(folder, '/') + path;
			}
		}
		
		return path;
	}	
}
