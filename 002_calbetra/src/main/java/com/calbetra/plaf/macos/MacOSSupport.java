/*
 * Starts the open command with the URL as a separate argument, so no shell parses it; the started
 * process is not waited for.
 */
package com.calbetra.plaf.macos;

import java.io.IOException;

/**
 * macOS services the Java desktop API does not offer everywhere.
 */
public class MacOSSupport {

    private MacOSSupport() {
    }

    /**
     * Opens the URL with the system's "open" command, which hands it to the default browser.
     */
    public static void openUrl(String url) throws IOException {
        Runtime.getRuntime().exec(new String[] { "open", url });
    }
}
