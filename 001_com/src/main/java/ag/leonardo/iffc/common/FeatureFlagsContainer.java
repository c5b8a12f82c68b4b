/*
 * Defines property keys and the boolean Feature switches built from them, all created once when
 * the class is initialized. Every Feature here reads through
 * ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, so touching any flag first initializes that loader; the
 * configure and vertigo loaders are not involved. Callers such as PerformanceLoggingAspect query a
 * flag with isActive().
 */
package ag.leonardo.iffc.common;

import ag.leonardo.commons.Feature;

public class FeatureFlagsContainer {

	/**
	 * Private, so the class only serves as a holder of constants.
	 */
	private FeatureFlagsContainer() {
	}
	
	public static final String PROPERTY_OVERRIDE_ACCESSIBILITY_TO_NETWORK = "leonardo.overrideAccessibilityToNetwork";
	public static final String PROPERTY_ENABLE_CASE_ENCRYPTION = "leonardo.enableCaseEncryption";
	public static final String PROPERTY_ENABLE_OBJECT_TREE_PRINTER = "leonardo.enableObjectTreePrinter";
	public static final String PROPERTY_ENABLE_PERFORMANCE_LOGGING = "leonardo.enablePerformanceLogging";
	public static final String PROPERTY_ENABLE_RMI = "leonardo.enableRmi";
	public static final String PROPERTY_ENABLE_VERTIGO = "leonardo.enableVertigo";
	public static final String PROPERTY_ENABLE_VERTIGO_OLD_ZIP_FILE_NAME = "leonardo.enableVertigoOldZipFileName";
	public static final String PROPERTY_ENABLE_VERTIGO_OUTBOX_ENVELOPE_XML_CREATION = "leonardo.enableVertigoOutboxEnvelopeXmlCreation";
	public static final String PROPERTY_ENABLE_VERTIGO_TEST = "leonardo.enableVertigoTest";
	public static final String PROPERTY_GROSSKUNDEN = "leonardo.grosskunden";
	
	/**
	 * This group mixes flag keys with keys that appear in no Feature below: rmiPort, the two
	 * webDAV keys and both license-validity keys.
	 */
	public static final String PROPERTY_ENABLE_AUTOMATIC_SOFTWARE_UPDATES = "leonardo.enableAutomaticSoftwareUpdates";
	public static final String PROPERTY_ENABLE_RESY_CONTEXT = "leonardo.enableResyContext";
	public static final String PROPERTY_RMI_PORT = "leonardo.rmiPort";
	public static final String PROPERTY_WEBDAV_PASSWORD = "leonardo.webDAVpassword";
	public static final String PROPERTY_WEBDAV_USERNAME = "leonardo.webDAVusername";
	public static final String PROPERTY_LICENSE_VALIDITY_CHECKING_INTERVAL_SECONDS = "leonardo.licenseValidityCheckingIntervalSeconds";
	public static final String PROPERTY_LICENSE_VALIDITY_RETRY_DELAYS_SECONDS = "leonardo.licenseValidityRetryDelaysSeconds";
	
	/**
	 * Each Feature gets the loader, its key and a boolean. Only the automatic updates, RMI and
	 * Vertigo outbox envelope flags pass true; every other flag passes false.
	 */
	public static final Feature ENABLE_OBJECT_TREE_PRINTER = 
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_OBJECT_TREE_PRINTER, false);
	
	public static final Feature ENABLE_CASE_ENCRYPTION = 
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_CASE_ENCRYPTION, false);
	
	public static final Feature ENABLE_AUTOMATIC_SOFTWARE_UPDATES = 
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_AUTOMATIC_SOFTWARE_UPDATES, true);
	
	public static final Feature ENABLE_RMI = 
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_RMI, true);
	
	/**
	 * Reads leonardo.grosskunden, which, like the override key, has no enable prefix.
	 */
	public static final Feature ENABLE_GROSSKUNDEN = 
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_GROSSKUNDEN, false);
	
	public static final Feature ENABLE_RESY_CONTEXT = 
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_RESY_CONTEXT, false);
	
	public static final Feature ENABLE_PERFORMANCE_LOGGING =
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_PERFORMANCE_LOGGING, false);
	
	/**
	 * Field name and key differ: this flag reads leonardo.enableVertigoTest.
	 */
	public static final Feature ENABLE_VERTIGO_TEST_DELIVERY_FLAG =
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_VERTIGO_TEST, false);
	
	public static final Feature ENABLE_VERTIGO_OUTBOX_ENVELOPE_XML_CREATION =
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_VERTIGO_OUTBOX_ENVELOPE_XML_CREATION, true);
	
	public static final Feature ENABLE_VERTIGO_OLD_ZIP_FILE_NAME =
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_VERTIGO_OLD_ZIP_FILE_NAME, false);
	
	public static final Feature ENABLE_VERTIGO =
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_ENABLE_VERTIGO, false);
	
	public static final Feature ENABLE_OVERRIDE_ACCESSIBILITY_TO_NETWORK =
			new Feature(ConfigLoaders.LEONARDO_PROPS_AND_CONFIG, PROPERTY_OVERRIDE_ACCESSIBILITY_TO_NETWORK, false);
	
}
