/*
 * Tests Launcher in two halves. launch runs the licence check; here the licence is refused, so it
 * returns false after showing a dialog. startApplication alone creates the desktop application and
 * opens its main window. StayingLauncher overrides quit so that ending the start never ends the
 * JVM running the tests.
 */
package com.calbetra.launch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.calbetra.core.DesktopApplication;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.swing.DesktopWindow;

/**
 * The licence check ends the start; the part behind it opens the main window.
 */
class LauncherTest {

    /** A launcher that does not end the test's VM. */
    static class StayingLauncher extends Launcher {
        /**
         * Records that quit was called, in place of ending the VM.
         */
        boolean quitCalled;

        @Override
        public void quit() {
            quitCalled = true;
        }
    }

    @Test
    void theRefusedLicenceEndsTheStartAfterShowingTheProblem() throws Exception {
        IFDefaultApplication before = IFDefaultApplication.getInstance();
        Dialog[] shown = new Dialog[1];
        // The licence dialog is modal and blocks launch, so a Swing timer polling every 50 ms on
        // the event thread closes it. It stops itself at the first showing dialog and keeps a
        // reference for the assertion.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    timer.stop();
                    shown[0] = (Dialog) w;
                    w.dispose();
                    return;
                }
            }
        });
        timer.start();

        // false means the start ended at the licence check.
        assertFalse(new StayingLauncher().launch(new String[0]));

        assertNotNull(shown[0], "the licence problem is shown");
        // The application singleton must still be the same object as before the launch, so no new
        // application registered itself.
        assertSame(before, IFDefaultApplication.getInstance(), "no application was started");
    }

    @Test
    void thePartBehindTheCheckOpensTheMainWindow() throws Exception {
        StayingLauncher launcher = new StayingLauncher();
        // startApplication is the step behind the check; setLauncher then gives the application
        // the launcher whose quit only records the call.
        IFDefaultApplication application = launcher.startApplication(new String[0]);
        application.setLauncher(launcher);
        try {
            assertTrue(application instanceof DesktopApplication);
            assertSame(application, IFDefaultApplication.getInstance());
            // Swing components are read on the event thread; an assertion failure inside reaches
            // the test wrapped by invokeAndWait in an InvocationTargetException.
            SwingUtilities.invokeAndWait(() -> {
                DesktopWindow window = (DesktopWindow) application.getFrames().get(0);
                assertTrue(window.isShowing());
                assertTrue(window.getJMenuBar().getMenuCount() >= 4);
            });
        } finally {
            // Disposing in finally keeps a failed assertion from leaving the main window open for
            // later tests.
            SwingUtilities.invokeAndWait(() -> application.getFrames().get(0).dispose());
        }
    }
}
