package com.calbetra.util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;

public final class LeoErrorLogUtils {

    private LeoErrorLogUtils() {
        // Non-Instantiable Utility class
    }

    /**
     * Gives the log file name after checking the rolling file appender with name "ErrorLog"
     * and after validating whether the file exist in disk
     *
     * @return location of log file, if file exist else null
     */
    public static String getErrorLogFileName() {
        final org.apache.logging.log4j.Logger log4j2Logger = LogManager.getLogger(LeoErrorLogUtils.class);
        if (log4j2Logger != null) {
            // The cast holds only while Log4j core backs LogManager; any other logging
            // implementation makes it throw ClassCastException.
            final org.apache.logging.log4j.core.Logger logger = (org.apache.logging.log4j.core.Logger) log4j2Logger;
            final Map<String, Appender> appenderMap = logger.getAppenders();

            for (Map.Entry<String, Appender> entry : appenderMap.entrySet()) {
                final Appender value;
                if ((value = entry.getValue()) instanceof RollingFileAppender) {
                    final RollingFileAppender rollingFileAppender = (RollingFileAppender) value;
                    final String name = rollingFileAppender.getName();
                    final String fileName = PathUtils.normalizePathSeparators(rollingFileAppender.getFileName());
                    final Path path = Paths.get(fileName);

                    // Only the rolling appender named "ErrorLog" counts, and only once its file
                    // exists on disk; the first such match is returned.
                    if ("ErrorLog".equals(name) && Files.exists(path)) {
                        return fileName;
                    }
                }
            }
        }
        // Null when there is no such appender or its file has not been created yet.
        return null;
    }
}
