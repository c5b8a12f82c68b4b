/*
 * Stand-in for the installer runtime's com.install4j.api.launcher.ApplicationLauncher: starts another
 * launcher of the installation (e.g. the updater) by its id. The stand-in runs the program file named
 * like the id in the folder given by the system property "install4j.launcherDir" (default: the working
 * folder); without such a file it fails with an IOException.
 */
package com.install4j.api.launcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ApplicationLauncher {

    /** Told when a started launcher has ended. */
    public interface Callback {
        void exited(int exitValue);
    }

    private ApplicationLauncher() {
    }

    public static void launchApplication(String launcherId, String[] arguments, boolean blocking,
            Callback callback) throws IOException {
        File dir = new File(System.getProperty("install4j.launcherDir", System.getProperty("user.dir")));
        File program = new File(dir, launcherId);
        if (!program.isFile()) {
            throw new IOException("No launcher " + launcherId + " in " + dir);
        }
        List<String> command = new ArrayList<String>();
        command.add(program.getAbsolutePath());
        if (arguments != null) {
            command.addAll(Arrays.asList(arguments));
        }
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (blocking) {
            try {
                int exit = process.waitFor();
                if (callback != null) {
                    callback.exited(exit);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
