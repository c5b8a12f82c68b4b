/*
 * Holds the kernel's settings in one static Properties that all callers share. loadProperties
 * reads a set from the classpath resource and leaves the shared state alone; start stores a set
 * and logs the start options; getProperty reads from the stored set; initialize clears it again.
 * Every method that touches the shared field is synchronized on the class, so a reader never sees
 * a half-done start or clear.
 */
package com.calbetra.fk.api;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.slf4j.LoggerFactory;

/**
 * The configuration of the functional kernel: the settings read from
 * /config/functional_kernel.properties and the options the application starts it with.
 */
public final class KernelConfig {

    public static final String CONFIG_RESOURCE = "/config/functional_kernel.properties";

    private static Properties properties;

    private KernelConfig() {
    }

    /**
     * Reads the kernel settings.
     *
     * @throws FileNotFoundException when the settings file is missing
     * @throws IOException when it cannot be read
     */
    public static Properties loadProperties() throws IOException {
        // Try-with-resources accepts a null resource, so a missing resource still reaches the null
        // check below and nothing is closed.
        try (InputStream in = KernelConfig.class.getResourceAsStream(CONFIG_RESOURCE)) {
            if (in == null)
                throw new FileNotFoundException(CONFIG_RESOURCE);
            Properties result = new Properties();
            result.load(in);
            return result;
        }
    }

    /**
     * Makes the kernel ready to load its models: forgets the settings of an earlier start.
     */
    public static synchronized void initialize() {
        properties = null;
    }

    /**
     * Starts the kernel with its settings; the options (application name, version, build date,
     * debug) are logged with the start.
     */
    public static synchronized void start(Properties kernelProperties, Map<KernelOption, Object> options) {
        properties = kernelProperties;
        // %tF prints the build date as year-month-day, and a null date prints as null.
        LoggerFactory.getLogger(KernelConfig.class).info("Kernel started for {} {} (built {}, debug {})",
                options.get(KernelOption.APPLICATION_NAME), options.get(KernelOption.APPLICATION_VERSION),
                String.format("%tF", options.get(KernelOption.APPLICATION_CREATION_DATE)), options.get(KernelOption.DEBUG));
    }

    /**
     * The setting with the key; null when not set or the kernel is not started.
     */
    public static synchronized String getProperty(String key) {
        return properties == null ? null : properties.getProperty(key);
    }
}
