/*
 * Maps two Windows shell folder names to directories on any platform. It returns an empty string
 * rather than null when the name is unknown or the chosen folder is not an existing directory.
 */
package com.calbetra.desktop;

import java.io.File;

/**
 * The user's folders by their Windows shell folder names ("Personal", "Local Settings"), found
 * under the user's home on every platform.
 */
public class UserDirs {

    private UserDirs() {
    }

    /**
     * Returns the folder's path, or "" when the name is unknown or the folder does not exist.
     */
    public static String getFolderPath(String name) {
        String home = System.getProperty("user.home");
        File folder = null;
        if ("Personal".equals(name)) {
            folder = new File(home, "Documents");
            // Without a Documents folder, the home directory itself stands in.
            if (!folder.isDirectory()) {
                folder = new File(home);
            }
        } else if ("Local Settings".equals(name)) {
            String local = System.getenv("LOCALAPPDATA");
            // LOCALAPPDATA is used when it is set; otherwise the folder is .local/share under the
            // home directory.
            folder = local != null ? new File(local) : new File(home, ".local/share");
        }
        return folder != null && folder.isDirectory() ? folder.getPath() : "";
    }
}
