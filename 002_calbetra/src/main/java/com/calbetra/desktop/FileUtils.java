package com.calbetra.desktop;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Various functions that simplify working with frequently used file operations
 */
public class FileUtils {
    private static Logger log = LoggerFactory.getLogger(FileUtils.class);

    /**
     * Only static helpers live here, so the private constructor stops instances being made.
     */
    private FileUtils() {
    }

    /**
     * Replaces an extension with the specified one
     * 
     * @param filePath path to the file
     * @param newExtension new extension to substitute for the old one. To remove extension
     *            completely pass empty {@code String} or {@code null}
     * @return file name with extension replaced
     */
    public static String changeExtension(final String filePath, final String newExtension) {
        // A null path gives null back instead of throwing.
        if (filePath == null) {
            return null;
        }
        String extension = newExtension;
        if (extension == null) {
            extension = "";
        }
        else if (extension.startsWith(".")) {
            // The leading dot is dropped because the replacement adds its own. A lone "." is
            // treated like null or "".
            extension = extension.length() > 1 ? extension.substring(1) : "";
        }
        // Only the last dot and what follows it are replaced. "report.tar.gz" with "zip" gives
        // "report.tar.zip", and with null it gives "report.tar." (the dot stays). A file name with
        // no dot, even in a folder whose name has one, matches nothing and comes back unchanged.
        return filePath.replaceAll("\\.[^.\\\\/]*$", "." + extension);
    }

    /**
     * Deletes the directory contents recursively, including all files and subdirectories.
     * The directory itself is kept.
     * @param directory directory whose contents are deleted
     * @return always {@code false}
     */
    public static boolean deleteRecursively(File directory) {
        // A missing path or a plain file is a no-op.
        if (directory.exists() && directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    // Children are emptied first because File.delete fails on a directory that
                    // still has entries.
                    deleteRecursively(file);
                }
                file.delete();
            }
        }
        return false;
    }

    /**
     * Loads properties from the file ignoring any potential problems
     *
     * @param file properties file
     * @return properties loaded or {@code null} if an error occurred
     */
    public static Properties loadProperties(final File file) {
        return loadProperties(file, false, false);
    }

    /**
     * Loads properties from the file ignoring any potential problems
     *
     * @param file properties file
     * @param orderedKeys {@code true} if keys order is important, {@code false} otherwise
     * @return properties loaded or {@code null} if an error occurred
     */
    public static Properties loadProperties(final File file, boolean orderedKeys) {
        return loadProperties(file, orderedKeys, false);
    }

    /**
     * Loads properties from the file ignoring any potential problems. The properties file
     * will be created if it doesn't exist and the corresponding option is set
     *
     * @param file properties file
     * @param orderedKeys {@code true} if keys order is important, {@code false} otherwise
     * @param createIfMissing {@code true} if file must be created when missing,
     *                        {@code false} otherwise
     * @return properties loaded or {@code null} if an error occurred
     */
    public static Properties loadProperties(final File file, boolean orderedKeys, boolean createIfMissing) {
        // A null file gives null, the same result as any load failure.
        if (file == null) {
            return null;
        }
        if (file.exists()) {
            FileInputStream friendsStream = null;
            try {
                friendsStream = new FileInputStream(file);
                // The return happens inside try, so finally still closes the stream whether
                // loading succeeds or fails.
                return FileUtils.loadProperties(friendsStream, orderedKeys);
            } catch (IOException e) {
                // This also catches FileNotFoundException, for example for an unreadable file,
                // because it is an IOException.
                log.error("Can't load properties from file:{}", file, e);
            }
            finally {
                closeQuietly(friendsStream);
            }
        } else if (createIfMissing) {
            // Even when the file is created here, the result is still null rather than empty
            // Properties. Callers must handle null on a first run.
            createFileIfMissing(file);
        }
        return null;
    }

    /**
     * Loads properties from the <code>stream</code> ignoring any potential problems
     *
     * @param stream input stream to read properties from
     * @return properties loaded or {@code null} if an error occurred
     */

    public static Properties loadProperties(final InputStream stream) {
        return loadProperties(stream, false);
    }

    /**
     * Loads properties from the <code>stream</code> ignoring any potential problems
     *
     * @param stream input stream to read properties from
     * @param orderedKeys {@code true} if keys order is important, {@code false} otherwise
     * @return properties loaded or {@code null} if an error occurred
     */
    public static Properties loadProperties(final InputStream stream, boolean orderedKeys) {
        if (stream != null) {
            try {
                // OrderedProperties is chosen only when orderedKeys is set. Plain Properties gives
                // no defined key order.
                Properties properties = orderedKeys ? new OrderedProperties() : new Properties();
                // Properties.load(InputStream) reads ISO 8859-1 with escapes. The stream is not
                // closed here and stays the caller's to close.
                properties.load(stream);
                return properties;
            } catch (IOException e) {
                log.error("Can't load properties from sourceStream:{}", stream, e);
            }
        }
        return null;
    }

    /**
     * Saves properties to a file ignoring any potential problems and not adding any comments
     *
     * @param properties properties to save
     * @param file file to save properties to
     */
    public static void saveProperties(final Properties properties, final File file) {
        FileOutputStream friendsStream = null;
        try {
            // FileOutputStream truncates an existing file. A missing parent directory fails here
            // and is logged like any other error.
            friendsStream = new FileOutputStream(file);
            // A null comment means Properties.store writes only its timestamp comment line before
            // the entries.
            properties.store(friendsStream, null);
        } catch (IOException e) {
            // Failures are only logged, so the caller cannot tell whether the save happened.
            log.error("Can't save properties:{} to file:{}", properties, file, e);
        }
        finally {
            closeQuietly(friendsStream);
        }
    }

    /**
     * Creates missing file and all missing parent directories
     *
     * @param file file to create
     * @return {@code true} if file exists, {@code false} otherwise
     */
    public static boolean createFileIfMissing(final File file) {
        // The broad catch turns IOException and SecurityException alike into false.
        try {
            if (file == null) {
                return false;
            }
            if (file.exists()) {
                return true;
            }
            final File parentDirectory = file.getParentFile();
            if (parentDirectory != null) {
                // The mkdirs result is not checked. If the directories still do not exist,
                // createNewFile throws and the catch returns false.
                parentDirectory.mkdirs();
            }
            return file.createNewFile();
        }
        catch (final Exception ex) {
            log.error("Can't create file:{}", file, ex);
            return false;
        }
    }

    /**
     * Quietly closes the <code>closeable</code> (stream, inputstream etc)
     * ignoring any exceptions
     *
     * @param closeable {@code Closeable} to close
     * @return {@code true} if the closeable was successfully closed
     */
    public static boolean closeQuietly(final Closeable closeable) {
        return Streams.closeQuietly(closeable);
    }

    /**
     * Checks the file or directory whether it can be written to
     *
     * @param file the file to check
     * @return {@code true} if the file/directory is writable and {@code false} otherwise
     */
    public static boolean isWritable(final File file) {
        try {
            // canWrite is false for a path that does not exist, so missing files are rejected here
            // too.
            if (file == null || !file.canWrite()) {
                return false;
            }
            if (file.isDirectory()) {
                // Test by creating in the directory
                try {
                    // For a directory, actually creating a file is the deciding test. The canWrite
                    // flag alone is not relied on.
                    final File testFile = File.createTempFile("temp_", ".tmp", file);
                    if (!testFile.exists()) {
                        return false;
                    }
                    // The test file is removed afterwards. The delete result does not change the
                    // answer.
                    testFile.delete();
                    return true;
                } catch (final IOException e) {
                    return false;
                }
            }
        } catch (final SecurityException ex) {
            log.error("Error checking write access on file:{}", file, ex);
            return false;
        }
        // For a plain file, canWrite is the whole check.
        return true;
    }
}
