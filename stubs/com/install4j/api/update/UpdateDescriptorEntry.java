/*
 * Stand-in for the installer runtime's com.install4j.api.update.UpdateDescriptorEntry: one <entry> of
 * an update descriptor (a newer version).
 */
package com.install4j.api.update;

public class UpdateDescriptorEntry {

    private final String newVersion;

    public UpdateDescriptorEntry(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }
}
