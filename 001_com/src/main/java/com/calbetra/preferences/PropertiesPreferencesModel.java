/*
 * Keeps the application's preferences as string values in a per-version properties file, read and
 * written through a Configuration loaded by ConfigLoader. load() must run before getValue,
 * setValue or stringPropertyNames, because config stays null until then. buildPreferencesPath uses
 * a configured directory, or a platform directory when that setting is absent or is "default". On
 * macOS, finding that path may first copy a legacy file into the newer location. On load, "-frame"
 * entries whose path no longer exists are dropped from memory; the file itself changes only when a
 * later setValue changes a value.
 */
package com.calbetra.preferences;

import ag.leonardo.commons.config.ConfigLoader;
import ag.leonardo.commons.config.Configuration;

import com.calbetra.model.IFValueContainer;
import com.calbetra.swing.event.IFModelListener;
import com.calbetra.util.IFPlatformUtils;
import com.calbetra.util.PathUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PropertiesPreferencesModel extends PreferencesModel {

    private static final Logger LOGGER = LogManager.getLogger(PropertiesPreferencesModel.class);

    private final int applicationVersion;
    private Configuration config;

    public PropertiesPreferencesModel(int applicationVersion) {
        super("LEONARDO", applicationVersion);
        this.applicationVersion = applicationVersion;
    }

    /**
     * Example: version 25 on a non-Mac system with no configured directory resolves to
     * user.home/.leonardo/25/LEONARDO_25.props. This is recomputed on every save and existence
     * check.
     */
    public static Path buildPreferencesPath(int applicationVersion) {
        String preferencesPath = ConfigLoader.fetchLeonardoConfigInstance().resolve("leonardo.preferencesPath")
                .trim()
                .ignoreCase()
                .expandVariables()
                .asStringNotIn(new String[]{"default"})
                .orElse(buildPlatformSpecificPreferencesPath(applicationVersion));
        return Paths.get(preferencesPath, buildPropsFileName(applicationVersion));
    }

    private static String buildPropsFileName(int applicationVersion) {
        return "LEONARDO_" + applicationVersion + ".props";
    }

    private static String buildPlatformSpecificPreferencesPath(int applicationVersion) {
        return IFPlatformUtils.isMacOS()
                ? generateMacPath(applicationVersion).toString()
                : generateDefaultPath(applicationVersion).toString();
    }

    private static Path generateDefaultPath(int applicationVersion) {
        return Paths.get(System.getProperty("user.home"), ".leonardo", String.valueOf(applicationVersion));
    }

    /**
     * When the new-location file already exists, the default path is used. Otherwise, versions
     * below 25 keep the legacy ~/Library/Preferences directory. Later versions copy the legacy
     * file across, and fall back to the legacy directory if the copy throws IOException (for
     * example, a missing source or target directory). Since this runs on each path lookup, a
     * failed copy is tried again next time.
     */
    private static Path generateMacPath(int applicationVersion) {
        int macMigrationVersion = 25;
        Path defaultPath = generateDefaultPath(applicationVersion);
        Path legacyMacPath = Paths.get(System.getProperty("user.home"), "Library", "Preferences");

        Path src = legacyMacPath.resolve(buildPropsFileName(applicationVersion));
        Path target = defaultPath.resolve(buildPropsFileName(applicationVersion));

        if (!target.toFile().exists()) {
            if (applicationVersion < macMigrationVersion) {
                return legacyMacPath;
            }
            try {
                Files.copy(src, target, StandardCopyOption.REPLACE_EXISTING);
                LOGGER.info("Migrated LEONARDO preferences from {} to {}", src, target);
            } catch (IOException e) {
                LOGGER.warn("Failed to migrate LEONARDO preferences from {} to {}", src, target);
                return legacyMacPath;
            }
        }
        return defaultPath;
    }

    @Override
    public void close() {
        // Not implemented
    }

    /**
     * Missing keys yield null, which the typed getters in PreferencesModel turn into their default
     * values.
     */
    @Override
    public synchronized Object getValue(String identifier) {
        return config.get(identifier).orElse(null);
    }

    @Override
    public void load() {
        config = ConfigLoader.from(buildPreferencesPath(applicationVersion));
        removeNonExistingCasesProperties();
    }

    /**
     * The file is rewritten only when setAsString reports a real change, so setting an equal value
     * does no I/O. Failures are logged and not rethrown, so callers cannot tell that a write was
     * lost.
     */
    @Override
    public synchronized void setValue(String identifier, Object value) {
        try {
            boolean hasChanged = config.setAsString(identifier, value);
            if (hasChanged) {
                config.saveTo(buildPreferencesPath(applicationVersion), buildFileComment());
            }
        } catch (Exception e) {
            LOGGER.error(e);
        }
    }

    @Override
    public boolean preferencesExists() {
        return buildPreferencesPath(applicationVersion).toFile().exists();
    }

    @Override
    public Set<String> stringPropertyNames() {
        return config.keys();
    }

    @Override
    public void addModelListener(IFModelListener listener) {
        // Not implemented
    }

    @Override
    public String getDocumentPath() {
        return null;
    }

    @Override
    public String getDocumentTitle() {
        return null;
    }

    @Override
    public IFValueContainer getValueContainer(String identifier) {
        return null;
    }

    @Override
    public void removeFile() {
        // Not implemented
    }

    @Override
    public void removeModelListener(IFModelListener listener) {
        // Not implemented
    }

    @Override
    public void setChanged(boolean changed) {
        // Not implemented
    }


    private void removeNonExistingCasesProperties() {
        collectPropertiesToRemove().forEach(config::remove);
    }

    /**
     * Keys are gathered into a list first, so that removal happens only after the stream over
     * config.keys() has finished.
     */
    private List<String> collectPropertiesToRemove() {
        return config.keys().stream()
                .filter(this::isFrameDataProperty)
                .filter(this::hasNonExistentPath)
                .toList();
    }

    protected boolean isFrameDataProperty(String propertyName) {
        return propertyName.endsWith("-frame");
    }

    /**
     * Unparsable path strings count as missing and are removed, while http and https locations are
     * always kept.
     */
    protected boolean hasNonExistentPath(String propertyName) {
        try {
            Path path = extractPath(propertyName);
            return !isHttpPath(path) && !Files.exists(path);
        } catch (InvalidPathException e) {
            return true;
        }
    }

    /**
     * Example: "/docs/a.case-frame" yields the path "/docs/a.case". Callers must pass only names
     * that isFrameDataProperty accepted.
     */
    protected Path extractPath(String propertyName) {
        String pathString = propertyName.substring(0, propertyName.length() - "-frame".length());
        return Paths.get(pathString);
    }

    protected boolean isHttpPath(Path path) {
        String scheme = PathUtils.toUri(path.toString()).getScheme();
        return "https".equals(scheme) || "http".equals(scheme);
    }

    /**
     * With the name "LEONARDO" passed to the superclass and version 25, this gives "LEONARDO 25
     * configuration file".
     */
    protected String buildFileComment() {
        return mApplicationName + " " + mApplicationVersion + " configuration file";
    }

}
