/*
 * Stand-in for the installer runtime's com.install4j.api.update.UpdateDescriptor: the entries of an
 * update descriptor, compared with the installed version of the application.
 */
package com.install4j.api.update;

import java.util.List;

public class UpdateDescriptor {

    private final List<UpdateDescriptorEntry> entries;
    private final String installedVersion;

    UpdateDescriptor(List<UpdateDescriptorEntry> entries, String installedVersion) {
        this.entries = entries;
        this.installedVersion = installedVersion;
    }

    /**
     * @return the entry of the newest version that is newer than the installed one, or null when the
     *         installed version is the newest (or unknown)
     */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        if (installedVersion == null) {
            return null;
        }
        UpdateDescriptorEntry best = null;
        for (UpdateDescriptorEntry entry : entries) {
            String bestVersion = best == null ? installedVersion : best.getNewVersion();
            if (compareVersions(entry.getNewVersion(), bestVersion) > 0) {
                best = entry;
            }
        }
        return best;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("[.\\-_ ]");
        String[] pb = b.trim().split("[.\\-_ ]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
