/*
 * install registers a handler on java.awt.Desktop for each supported action, and each handler
 * forwards to the application; on a platform without desktop support it does nothing.
 */
package com.calbetra.platform;

import java.awt.Desktop;

import com.calbetra.core.IFDefaultApplication;

/**
 * Hands the desktop's application events (About, Preferences, Quit, files opened with the
 * program) to the application, for each event this platform's desktop offers.
 */
public class PlatformHooks {

    private PlatformHooks() {
    }

    public static void install(final IFDefaultApplication app) {
        // Returns without registering anything, for example in a headless environment.
        if (!Desktop.isDesktopSupported()) {
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        if (desktop.isSupported(Desktop.Action.APP_ABOUT)) {
            desktop.setAboutHandler(e -> app.showAbout());
        }
        if (desktop.isSupported(Desktop.Action.APP_PREFERENCES)) {
            desktop.setPreferencesHandler(e -> app.showPreferences());
        }
        if (desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            // The application asks about unsaved documents and exits itself; the desktop's own
            // quit is cancelled.
            desktop.setQuitHandler((e, response) -> {
                response.cancelQuit();
                app.requestQuit();
            });
        }
        if (desktop.isSupported(Desktop.Action.APP_OPEN_FILE)) {
            // Each file in the event goes to openFile, in the order of the event's list.
            desktop.setOpenFileHandler(e -> e.getFiles().forEach(app::openFile));
        }
    }
}
