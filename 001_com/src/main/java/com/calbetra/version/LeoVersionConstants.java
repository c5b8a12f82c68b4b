/*
 * Derives the application name, titles and major version from the single string
 * APPLICATION_VERSION and holds the key names used to store frame and divider data. The static
 * fields initialize top to bottom, so VERSION is parsed before the fields that depend on it. The
 * title suffix is read from a system property during class initialization, so the property must be
 * set before this class is first used.
 */
package com.calbetra.version;

import ag.leonardo.commons.Version;

public final class LeoVersionConstants {
    public static final String APPLICATION_VERSION = "25.4.2";
    private static final Version VERSION = Version.of(APPLICATION_VERSION);
    public static final int LEONARDO_VERSION = VERSION.major();
    public static final String APPLICATION_NAME = "LEONARDO";
    public static final String PRODUCT_NAME = "Leonardo" + LEONARDO_VERSION;
    /**
     * With version "25.4.2" this yields "LEONARDO 25".
     */
    public static final String APPLICATION_TITLE_MAJOR_ONLY = buildAppTitleMajorVersion(VERSION);
    public static final String APPLICATION_TITLE = buildAppTitle(VERSION);
    public static final String APPLICATION_TITLE_SUFFIX = generateSuffix();
    public static final String FRAME_DATA_STR = "-frame";
    public static final String CASE_MANAGER_FRAME_DATA_STR = "-caseManagerFrame";
    public static final String COMPARE_CASES_WINDOW_FRAME_DATA_STR = "-compareCasesWindowFrame";

    //caseManagerFilesTree-FrameDivider and caseManagerFilesHistory-FrameDivider
    public static final String CASE_MANAGER_FILES_TREE_DIVIDER_LOCATION = "caseManagerFilesTreeDividerLocation";
    public static final String CASE_MANAGER_FILES_HISTORY_DIVIDER_LOCATION = "caseManagerFilesHistoryDividerLocation";
    public static final String CASE_MANAGER_MASKS_DIVIDER_LOCATION = "caseManagerMasksDividerLocation";
    public static final String EINSTIEGSBILDSCHIRM_LOCATION = "einstiegsbildschirmLocation";
    public static final String NOVICE_DIALOG_DATA = "noviceDialogData";

    public static final String PREFERENCES_PATH = "leonardo.preferencesPath";

    private LeoVersionConstants() {
        //util class
    }

    static String buildAppTitleMajorVersion(Version version) {
        return APPLICATION_NAME + " " + version.major();
    }

    static String buildAppTitle(Version version) {
        // Removes a trailing ".0" or ".0.0", so "25.4.0" becomes "25.4" and "25.0.0" becomes "25",
        // while "25.4.2" stays unchanged.
        String versionString = version.toString().replaceAll("\\.0(?:\\.0)?$", "");//omitting the .0, .0 subversions
        // The trim drops the trailing space left when the suffix is empty, giving "LEONARDO
        // 25.4.2".
        return String.format("%s %s %s", APPLICATION_NAME, versionString, generateSuffix()).trim();
    }

    private static String generateSuffix() {
        // Underscores in the property value stand for spaces, so "Beta_Build" becomes "Beta
        // Build".
        String suffix = System.getProperty("leonardo.application.title.suffix.spaceEscaped", "")
                .replace("_", " ")
                .trim();

        return suffix.isEmpty() ? "" : suffix;
    }


}
