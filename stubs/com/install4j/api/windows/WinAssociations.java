/*
 * Stand-in for the installer runtime's com.install4j.api.windows.WinAssociations: the program that
 * Windows associates with a file extension. The stand-in has no registry to read, so no extension has
 * an associated program (null).
 */
package com.install4j.api.windows;

public final class WinAssociations {

    private WinAssociations() {
    }

    /** @return the associated program of the extension (with dot, e.g. ".pdf"), or null when none */
    public static String getExecutable(String extension) {
        return null;
    }
}
