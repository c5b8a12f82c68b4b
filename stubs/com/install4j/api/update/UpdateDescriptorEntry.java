/*
 * Stand-in for the installer runtime's com.install4j.api.update.UpdateDescriptorEntry: one <entry> of
 * an update descriptor (a downloadable installer of a newer version).
 */
package com.install4j.api.update;

public class UpdateDescriptorEntry {

    private final String newVersion;
    private final String fileName;
    private final String url;

    public UpdateDescriptorEntry(String newVersion, String fileName, String url) {
        this.newVersion = newVersion;
        this.fileName = fileName;
        this.url = url;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getFileName() {
        return fileName;
    }

    /** @return the address of the installer file (the descriptor's baseUrl joined with the file name) */
    public String getURL() {
        return url;
    }

    @Override
    public String toString() {
        return newVersion + " " + url;
    }
}
