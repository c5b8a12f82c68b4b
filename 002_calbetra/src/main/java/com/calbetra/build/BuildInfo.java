/*
 * Reads build facts lazily from one properties resource, loaded at most once under the class lock;
 * the other getters are named views on getProperty.
 */
package com.calbetra.build;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Version and build facts of the program, read from build.properties next to this class.
 */
public class BuildInfo {

    private static Properties properties;

    private BuildInfo() {
    }

    /**
     * Returns the value of a build property, or null when it is not set.
     */
    public static synchronized String getProperty(String key) {
        // Once created, the Properties object is kept even when empty, so a missing or unreadable
        // file is not tried again.
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = BuildInfo.class.getResourceAsStream("build.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                // no build facts: every property reads as unset
            }
        }
        return properties.getProperty(key);
    }

    public static String getVersion() {
        return getProperty("version");
    }

    /**
     * The day of the build (property build.date, yyyy-MM-dd); the start of time when unknown.
     */
    public static Date getBuildDate() {
        String date = getProperty("build.date");
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException | NullPointerException e) {
            // A missing property makes parse throw NullPointerException and malformed text throws
            // ParseException; both give new Date(0L), which is time zero.
            return new Date(0L);
        }
    }
}
