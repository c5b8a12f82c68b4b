/*
 * Holds the property key strings for server URL, license server address, lease time and network
 * type; the private constructor blocks instantiation.
 */
package ag.leonardo.iffc.license;

public class PropertiesConstants {
	public static final String EMS_SERVER_URL_PROPERTY_KEY = "emsServerUrl";
	public static final String LEONARDO_LICENSE_SERVER_ADDRESS_PROPERTY_KEY = "leonardo.licenseServerAddress";
	public static final String LEONARDO_LEASE_TIME_PROPERTY_KEY = "leonardo.leaseTime";
	public static final String NETWORK_TYPE_PROPERTY_KEY = "leonardo.networktype";

	private PropertiesConstants() {
		super();
	}

}
