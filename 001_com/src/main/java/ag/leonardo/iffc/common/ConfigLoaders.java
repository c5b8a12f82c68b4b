/*
 * Holds shared static ConfigLoader instances, each built once when the class is initialized. Every
 * instance except the last gets a source list: the preferences path for LEONARDO_VERSION, then one
 * or more properties file names.
 */
package ag.leonardo.iffc.common;

import ag.leonardo.commons.config.ConfigLoader;

import com.calbetra.preferences.PropertiesPreferencesModel;
import com.calbetra.version.LeoVersionConstants;

public class ConfigLoaders {

    private ConfigLoaders() {
    }

    /**
     * The sources go in this order: the preferences path, leonardo.properties, then
     * configure.properties. The next two loaders repeat the first two sources, and then either
     * drop the third or swap in vertigo.properties.
     */
    public static final ConfigLoader LEONARDO_PROPS_AND_CONFIG_AND_CONFIGURE = ConfigLoader.createConfigInstance(new String[] {
        PropertiesPreferencesModel.buildPreferencesPath(LeoVersionConstants.LEONARDO_VERSION).toString(),
        "leonardo.properties",
        "configure.properties" });

    public static final ConfigLoader LEONARDO_PROPS_AND_CONFIG = ConfigLoader.createConfigInstance(new String[] {
        PropertiesPreferencesModel.buildPreferencesPath(LeoVersionConstants.LEONARDO_VERSION).toString(),
        "leonardo.properties" });

    public static final ConfigLoader LEONARDO_PROPS_AND_CONFIG_AND_VERTIGO = ConfigLoader.createConfigInstance(new String[] {
            PropertiesPreferencesModel.buildPreferencesPath(LeoVersionConstants.LEONARDO_VERSION).toString(),
            "leonardo.properties",
            "vertigo.properties" });

    /**
     * Comes from a separate factory instead of a source list.
     */
    public static final ConfigLoader LEONARDO_CONFIG = ConfigLoader.fetchLeonardoConfigInstance();

}
