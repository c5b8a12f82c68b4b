package com.calbetra.swing.dip;

import com.calbetra.core.ResourceContext;
import com.calbetra.desktop.FileUtils;
import com.calbetra.logging.DipSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Registry and handler of DIP types, their properties and heights.
 * 
 */
public class DipRegistry implements DipSource {

	/**
	 * Pattern of a single height modifier token. It splits the token in 3 groups:
	 * <ul>
	 * <li>signum (empty or + or -)</li>
	 * <li>numerical value</li>
	 * <li>DIP type, given by its name or its first letter</li>
	 * </ul>
	 */
	private static final Pattern heightPattern = Pattern.compile("^([+-]?)([0-9]*?)(\\D*?)$");

	/**
	 * Properties of each DIP type.
	 */
	private Map<DipStyleKey, Properties> dipProperties;
	/**
	 * DIP keys by lower case name and by lower case first letter of the name.
	 */
	private Map<String, DipStyleKey> dipByKey;
	/**
	 * The style keys we know of.
	 */
	private Set<DipStyleKey> dipTypes;
	/**
	 * File based meta properties describing the DIP features we know of.
	 */
	private Properties metaProperties;
	private StyleSheet styleSheet;
	/**
	 * The parsed string Properties from where to take information about the heights
	 * of rows where various DIPs occur.
	 */
	private Properties heightProperties;
	/**
	 * Map of all relevant heights of rows depending on DIP type / key used.
	 */
	private Map<String, Integer> heights;

	/**
	 * Base value used for the height of DIP rows without explicit setting of values
	 * for any of its DIPs.
	 */
	private int defaultHeightBase = DIP_FALLBACK_DEFAULT_HEIGHT_BASE;

	/**
	 * Directory of the DIP files, below the resource root or the user's home.
	 */
	private final String dipDirectory = "dip/files/";
	/**
	 * Loaded once. reset() does not clear it.
	 */
	private Properties idsMapping;

	/** context providing the resource root */
	private ResourceContext context;

	public static final int DIP_FALLBACK_DEFAULT_HEIGHT_BASE = 4;

	/**
	 * The format of the names of the DIP properties files, filled with the name of
	 * the DIP type ({@link DipStyleKey}).
	 */
	public static final String DIP_FILE_NAME_FORMAT = "dip%s.properties";
	/**
	 * The name of the file, which contains the meta properties of the DIP registry.
	 */
	public static final String DIP_META_FILE_NAME = "dip.properties";
	/**
	 * The name of the file, which contains mappings from field IDs to DIP mapping
	 * keys.
	 */
	public static final String DIP_IDS_FILE_NAME = "dipIdsMapping.properties";
	/**
	 * The name of the file, which contains the height modifiers per DIP mapping
	 * key.
	 */
	public static final String DIP_HEIGHT_FILE_NAME = "dipHeight.properties";
	/**
	 * The name of a file using CSS data to define style properties for DIP
	 * contents rendered into HTML.
	 */
	public static final String DIP_STYLESHEET_FILE_NAME = "dipStyle.css";

	/**
	 * A null context makes every resource path the bare file name.
	 */
	public DipRegistry(ResourceContext context) {
		this.context = context;
	}

	/**
	 * The next ensureLoaded or getHeight reloads everything. defaultHeightBase keeps its last
	 * parsed value.
	 */
	public void reset() {
		dipProperties = null;
		dipTypes = null;
		dipByKey = null;
		metaProperties = null;
		styleSheet = null;
		heights = null;
		heightProperties = null;
	}

	/**
	 * Translates the file name into an absolute resource path below the DIP
	 * directory of the {@link #context}'s resource root. Without a context the
	 * file name is returned unchanged.
	 * 
	 * @param fileName The name of a file relative to the DIP directory.
	 * 
	 * @return the resource path which corresponds to {@code fileName}
	 */
	protected String resourcePath(String fileName) {
		if (this.context != null) {
			// A resource root of "app/" gives "/app/dip/files/dip.properties". The root is joined
			// without a separator, so it must end with one.
			return String.format("/%s%s%s", this.context.getResourceRoot(), dipDirectory, fileName);
		}
		return fileName;
	}

	/**
	 * Makes sure all DIP and Height related properties have been loaded so relevant
	 * queries can be properly dealt with.
	 */
	public void ensureLoaded() {
		// A null dipProperties marks "not loaded". loadHeights does nothing while heights is still
		// set.
		if (dipProperties == null) {
			loadDips();
			loadHeights();
		}
	}

	/**
	 * Loads DIP related properties into memory. It shall bring in all DIP types
	 * which exist, based on the meta information about existing DIPs.
	 */
	protected void loadDips() {
		dipProperties = new HashMap<DipStyleKey, Properties>();
		// Insertion order keeps the dip.order sequence for getDipTypes.
		dipTypes = new LinkedHashSet<DipStyleKey>();
		dipByKey = new HashMap<String, DipStyleKey>();

		String metaFileName = resourcePath(DIP_META_FILE_NAME);
		metaProperties = FileUtils.loadProperties(this.getClass().getResourceAsStream(metaFileName));
		if (metaProperties == null) {
			metaProperties = new Properties();
		}
		String dipOrder = DipProperty.DIP_ORDER.getValue(this);
		if (dipOrder != null) {
			// Types must be separated by single spaces. An empty token makes substring(0, 1)
			// throw.
			String keys[] = dipOrder.split(" ");
			for (String key : keys) {
				// "aBC" becomes "Abc", read from "dipAbc.properties" and registered as "abc" and
				// "a". A later type with the same first letter takes over the one-letter key.
				String properCase = key.substring(0, 1).toUpperCase() + key.substring(1).toLowerCase();
				String fileName = resourcePath(String.format(DIP_FILE_NAME_FORMAT, properCase));
				DipStyleKey dipKey = new DipStyleKey(properCase, DipProperty.DIP_COLOR.lookupValue(this, properCase));
				final String id = properCase.toLowerCase();
				dipByKey.put(id, dipKey);
				dipByKey.put(String.valueOf(id.charAt(0)), dipKey);
				// Duplicates are only logged, not skipped.
				if (!dipTypes.add(dipKey)) {
					getLogger().debug("DIP: '{}' exists multiple times.", properCase);
				}
				Properties dipProps = FileUtils.loadProperties(this.getClass().getResourceAsStream(fileName));
				dipProperties.put(dipKey, dipProps);
			}
		} else {
			getLogger().debug("Property:{} is not defined in file:{}", DipProperty.DIP_ORDER.getKey(), metaFileName);
		}
	}

	protected void loadHeights() {
		if (heights == null) {
			heights = new HashMap<String, Integer>();

			// process defaults
			// process base height value
			String baseString = DipProperty.DIP_DEFAULT_HEIGHT_BASE.getValue(this);
			if (baseString != null) {
				try {
					// On a bad value the previous base stays in effect.
					defaultHeightBase = Integer.valueOf(baseString);
				} catch (NumberFormatException e) {
					getLogger().error("Property\n\t{}={}\nin file:{} "
							+ "has an incorrect value. It must be integer. "
							+ "Falling back to default:{}", new Object[] {
							DipProperty.DIP_DEFAULT_HEIGHT_BASE.getKey(),
							baseString, resourcePath(DIP_META_FILE_NAME),
							defaultHeightBase, e });
				}
			}

			// process modifiers
			Collection<DipStyleKey> firstNotTreated = null;
			String defalutModifiers = DipProperty.DIP_DEFAULT_HEIGHTS.getValue(this);
			if (defalutModifiers != null) {
				// With base 4, "+2a 7b -1c" gives 6 for a, 7 for b and 3 for c. These are stored
				// under the bare type name, and types that are not mentioned get the base.
				firstNotTreated = applyHeightString(defalutModifiers, null);
			} else {
				firstNotTreated = dipTypes;
			}
			// assign default base (plus 0 modifier) to all remaining DIP types
			for (DipStyleKey dipType : firstNotTreated) {
				heights.put(heightKey(null, dipType), defaultHeightBase);
			}

			// height modifiers per DIP mapping key, applied on demand in getHeight
			final String heightFileName = resourcePath(DIP_HEIGHT_FILE_NAME);
			// loadHeights reads dipTypes, so loadDips must have run first. A null result becomes
			// empty Properties so getHeight can look keys up.
			heightProperties = FileUtils.loadProperties(this.getClass().getResourceAsStream(heightFileName));
			if (heightProperties == null) {
				heightProperties = new Properties();
			}
		}
	}

	/**
	 * Gets the properties of the given DIP type.
	 * 
	 * @return the properties read from the properties file of the DIP type.
	 */
	protected Properties getDipProperties(DipStyleKey dipKey) {
		ensureLoaded();
		return dipProperties == null ? null : dipProperties.get(dipKey);
	}

	/**
	 * Returns the style sheet read once from the DIP style sheet file. If it
	 * cannot be read, a default body rule is used.
	 */
	public StyleSheet getStyleSheet() {
		// Any failure, including a missing file whose null stream makes the reader throw, falls
		// back to the single body rule.
		if (styleSheet == null) {
			styleSheet = new HTMLEditorKit().getStyleSheet();
			try {
				final String fileName = resourcePath(DIP_STYLESHEET_FILE_NAME);
				InputStream in = this.getClass().getResourceAsStream(fileName);
				styleSheet.loadRules(new InputStreamReader(in), null);
				FileUtils.closeQuietly(in);
			} catch (Exception e) {
				styleSheet.addRule("body {font-family:sans-serif; font-size:11pt;}");
			}
		}
		return styleSheet;
	}

	/**
	 * Fetches a DIP property based on its {@code key} and {@code dip}.
	 * 
	 * @param key the key of the DIP based value required from a properties file
	 * @param dip the DIP type associated with the DIP mapping file containing the
	 *            required property.
	 * @return the value extracted from the DIP mapping file for the given value.
	 */
	public String getDipValue(final String key, DipStyleKey dip) {
		String ret = null;
		if (key == null)
			return ret;
		final Properties mapping = getDipProperties(dip);
		if (mapping != null) {
			ret = mapping.getProperty(key);
		}
		return ret;
	}

	private Properties getIdsMapping() {
		if (idsMapping == null) {
			// A null result is loaded again on the next call.
			idsMapping = FileUtils.loadProperties(this.getClass().getResourceAsStream(resourcePath(DIP_IDS_FILE_NAME)));
		}
		return idsMapping;
	}

	/**
	 * Maps the field ID to a DIP mapping key based on the configuration from the
	 * DIP ids mappings file.
	 * 
	 * @param id ID of a field to be mapped to a DIP related value.
	 * @return the mapped DIP related value corresponding to the given ID.
	 */
	public String mapId(String id) {
		Properties props = getIdsMapping();
		if (props == null || id == null) {
			return null;
		}
		String ret = props.getProperty(id);
		if (ret != null) {
			// Properties keeps trailing whitespace in values, so it is trimmed here.
			ret = ret.trim();
		}
		return ret;
	}

	/**
	 * Determines the row height which would be best suited for a DIP related key
	 * ({@code keyOfInterest}) of a given {@code type}.
	 * 
	 * @param keyOfInterest the key, for which the best row height is sought. may be
	 * <b>null</b> (resulting in the default height for the row).
	 * @param dipKey        the dip registry style key, whose height is sought
	 * @return the row height which would be best suited for the DIP related key
	 *         ({@code keyOfInterest}) of a given {@code dipKey}.
	 */
	public int getHeight(final String keyOfInterest, DipStyleKey dipKey) {
		// Heights per key are computed on first request for all types and cached as "key.Type". A
		// relative modifier for a key adds to the base, not to the type's default.
		ensureLoaded();
		Integer ret = heights.get(heightKey(keyOfInterest, dipKey));
		if (ret == null) {
			// check whether explicit modifier for given key should be registered
			// for all types of interest
			String heightModifiers = keyOfInterest == null ? null : heightProperties.getProperty(keyOfInterest);
			Collection<DipStyleKey> notTreated = null;
			if (heightModifiers != null) {
				notTreated = applyHeightString(heightModifiers, keyOfInterest);
			} else {
				notTreated = dipTypes;
			}
			// inherit default values, which either just got applied via modifiers,
			// or have been set with base and modifiers at loadHeights
			for (DipStyleKey dt : notTreated) {
				// Types without a modifier for this key copy their default. With "x=+1a", "x.Abc"
				// gets base plus 1 and "x.Other" copies "Other".
				heights.put(heightKey(keyOfInterest, dt), heights.get(heightKey(null, dt)));
			}
			ret = heights.get(heightKey(keyOfInterest, dipKey));
		}
		// Reached for a type unknown to the registry.
		if (ret == null) {
			// consider the base height the default
			ret = defaultHeightBase;
		}
		return ret;
	}

	/**
	 * Applies a height string, which represents height modifiers separated by
	 * spaces. Each token is matched against {@link #heightPattern}. On a match, the
	 * first group is the signum (+ or - modify the base height, an empty signum
	 * makes the value absolute), the second group an integer value and the last
	 * group the DIP type.
	 * 
	 * @param modifiers a String containing height modifiers separated by spaces.
	 * @param keyOfInterest the DIP mapping key the heights are registered for; may
	 *                      be <b>null</b> for the default heights.
	 * @return A subset of all DIP types present at the moment of calling this
	 *         method, which haven't got a modifier from the given String associated
	 *         with themselves.
	 */
	protected Collection<DipStyleKey> applyHeightString(String modifiers, String keyOfInterest) {
		// Works on a copy, so dipTypes is never changed. An empty token matches, then fails the
		// integer parse and is skipped. "+3" with no type finds no key and is logged.
		Set<DipStyleKey> notTreated = new HashSet<DipStyleKey>(dipTypes);
		try {
			String tokens[] = modifiers.split(" ");
			if (tokens != null) {
				for (String token : tokens) {
					Matcher matcher = heightPattern.matcher(token);
					if (matcher.matches()) {
						int sign = 1;
						int defaultValue = defaultHeightBase;
						String signum = matcher.group(1);
						if ("-".equals(signum)) {
							sign = -1;
						} else if ("".equals(signum)) {
							// No sign makes the value absolute. "+" and "-" are relative to the
							// base.
							defaultValue = 0;
						}
						int unsignedValue = 0;
						try {
							unsignedValue = Integer.valueOf(matcher.group(2));
						} catch (NumberFormatException e) {
							getLogger().error("String\n\t{}\ndoesn't match the expected pattern\n\t{}"
									+ "\nThe second group, which should be an integer, has value '{}' instead.",
									new Object[] { modifiers, heightPattern, matcher.group(2), e });
							continue;
						}
						String unit = matcher.group(3).toLowerCase();
						DipStyleKey dipKey = dipByKey.get(unit);
						if (dipKey == null) {
							getLogger().error("'{}' extracted from string\n\t{}\ndoesn't correspond to any known DIP type.", unit, modifiers);
						} else {
							// With base 4, "-1a" stores 3 and "5a" stores 5.
							heights.put(heightKey(keyOfInterest, dipKey), sign * unsignedValue + defaultValue);
							notTreated.remove(dipKey);
						}
					} else {
						getLogger().error("String\n\t{}\ndoesn't match the expected pattern\n\t{}", modifiers, heightPattern);
					}
				}
			}
		} catch (Throwable t) {
			getLogger().error("Failed parsing and registering the DIP:{}", keyOfInterest, t);
		}
		return notTreated;
	}

	/**
	 * Creates the "compound key" for row heights associated with a given
	 * {@code keyOfInterest} and a DIP type key {@code dipKey}.
	 * 
	 * @param keyOfInterest the DIP mapping key whose representation is sought
	 *                      according to {@code dipKey}; may be <b>null</b>, in
	 *                      which case it provides a local key corresponding to the
	 *                      default row height base corresponding to the given
	 *                      {@code dipKey}.
	 * @param dipKey        key of the DIP registry, which is associated with the
	 *                      mapping of {@code keyOfInterest}
	 * @return the created compound key
	 */
	protected String heightKey(String keyOfInterest, DipStyleKey dipKey) {
		// Key "x" and type "Abc" give "x.Abc". A null key gives "Abc".
		return (keyOfInterest != null ? keyOfInterest + "." : "") + dipKey.getName();
	}

	/**
	 * Save a DIP value based on its {@code key} and {@code dip} into the DIP file
	 * below the user's home.
	 *
	 * @param key   the key of the DIP based value required from a properties file
	 * @param dip   the DIP type associated with the DIP mapping file which should
	 *              contain the required property.
	 * @param value for the given key, that have to persisted
	 * @return whether the persisting was succesful (false for a null key or on an
	 *         I/O error).
	 */
	public boolean saveDipValue(String key, DipStyleKey dip, String value) {
		boolean ret = false;
		if (key == null)
			return ret;

		// getDipProperties loads first, so dipProperties exists for the put below. The in-memory
		// value changes even if the write then fails.
		Properties mapping = getDipProperties(dip);
		if (mapping == null) {
			// we add a new mapping
			mapping = new Properties();
			dipProperties.put(dip, mapping);
		}
		mapping.setProperty(key, value);

		final String dipName = String.format(DIP_FILE_NAME_FORMAT, dip.getName());
		final String userDipDirectory = dipDirectory;
		// Written under the user's home, not under the resource root. The whole mapping for the
		// type is stored, not just this key.
		final String propertiesFilePath = String.format("%s%s%s%s", System.getProperty("user.home"), File.separator, userDipDirectory, dipName);

		FileOutputStream os = null;
		PrintStream ps = null;

		try {
			final File mappingFile = new File(propertiesFilePath);
			if (!mappingFile.exists()) {
				final File parentDirectory = new File(mappingFile.getParent());
				if (!parentDirectory.exists()) {
					parentDirectory.mkdirs();
				}
				mappingFile.createNewFile();
			}

			os = new FileOutputStream(propertiesFilePath);

			// properties are stored ISO-8859-1 encoded
			ps = new PrintStream(os, false, "ISO-8859-1");
			mapping.store(ps, null);
			ret = true;
		} catch (IOException e) {
			getLogger().error("DIP:{} konnte nicht gespeichert werden.", key, e);
		} finally {
			FileUtils.closeQuietly(os);
		}

		return ret;
	}

	/**
	 * Keys into the meta properties. getValue uses the key as is, while DIP_COLOR formats in the
	 * lower-case type, as in "dip.abc.color".
	 */
	protected enum DipProperty {
		/**
		 * Key of the DIP registry meta property defining the order, in which the
		 * various DIP types appear as well as which DIPs are available.
		 */
		DIP_ORDER("dip.order"),
		/**
		 * The base default height for a row containing components associated with its
		 * DIPs.
		 */
		DIP_DEFAULT_HEIGHT_BASE("height.base.default"),
		/**
		 * The default height modifiers per DIP type, applied to rows without own
		 * modifiers. See {@link DipRegistry#heightPattern} for the format of a
		 * modifier.
		 */
		DIP_DEFAULT_HEIGHTS("heights.default"),
		/**
		 * @see #lookupValue(DipRegistry, String)
		 */
		DIP_COLOR("dip.%s.color") {
			@Override
			public String lookupValue(DipRegistry registry, String dip) {
				// Without a type, the lookup would use the unformatted "dip.%s.color" key.
				if (dip == null) {
					throw new IllegalArgumentException("Property " + DIP_COLOR + " requires the DIP type's key as parameter");
				}
				return super.lookupValue(registry, dip.toLowerCase());
			}
		};

		private String key;

		private DipProperty(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

		public String getValue(DipRegistry registry) {
			return lookupValue(registry, null);
		}

		/**
		 * @param registry is the registry the DIP property refers to
		 * @param dip      is a part of the DIP specific property
		 */
		public String lookupValue(DipRegistry registry, String dip) {
			// Needs metaProperties loaded. loadDips assigns them before its first lookup.
			return registry.getMetaProperties().getProperty(dip == null ? key : String.format(key, dip));
		}
	}

	protected Properties getMetaProperties() {
		return metaProperties;
	}

	/**
	 * Gets the set of all registered DIP types.
	 * 
	 * @return the set of all registered DIP types.
	 */
	public Collection<DipStyleKey> getDipTypes() {
		// Returns the live set, which is null before loading.
		return dipTypes;
	}
}
