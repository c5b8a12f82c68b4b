package com.calbetra.fk.api;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

/**
 * The configuration of the functional kernel: the settings read from
 * /config/functional_kernel.properties and the options the application starts it with.
 */
public final class KernelConfig {

    public static final String CONFIG_RESOURCE = "/config/functional_kernel.properties";

    private static Properties properties;
    private static Map<KernelOption, Object> options = Collections.emptyMap();
    private static boolean started;

    private KernelConfig() {
    }

    /**
     * Reads the kernel settings.
     *
     * @throws FileNotFoundException when the settings file is missing
     * @throws IOException when it cannot be read
     */
    public static Properties loadProperties() throws IOException {
        try (InputStream in = KernelConfig.class.getResourceAsStream(CONFIG_RESOURCE)) {
            if (in == null)
                throw new FileNotFoundException(CONFIG_RESOURCE);
            Properties result = new Properties();
            result.load(in);
            return result;
        }
    }

    /**
     * Makes the kernel ready to load its models: forgets settings and options of an earlier start.
     */
    public static synchronized void initialize() {
        properties = null;
        options = Collections.emptyMap();
        started = false;
    }

    /**
     * Starts the kernel with its settings and options.
     */
    public static synchronized void start(Properties kernelProperties, Map<KernelOption, Object> kernelOptions) {
        properties = kernelProperties;
        options = kernelOptions.isEmpty() ? Collections.<KernelOption, Object>emptyMap() : new EnumMap<KernelOption, Object>(kernelOptions);
        started = true;
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /**
     * The value of the option the kernel was started with; null when not given.
     */
    public static synchronized Object getOption(KernelOption option) {
        return options.get(option);
    }

    /**
     * The setting with the key; null when not set or the kernel is not started.
     */
    public static synchronized String getProperty(String key) {
        return properties == null ? null : properties.getProperty(key);
    }
}
