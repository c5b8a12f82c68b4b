/*
 * Runs the start-up sequence: look and feel set-up, the licence check through the licence facade,
 * and, only on success, the creation of the desktop application on the Swing event thread. A
 * failed check logs the status and shows the problem unless the user cancelled. It then stops the
 * facade and makes main exit with status 1. The application keeps a reference to this launcher and
 * calls quit at its end, which stops the facade before exiting with 0.
 */
package com.calbetra.launch;

import ag.leonardo.iffc.license.LeonardoLicenseFacade;
import ag.leonardo.iffc.license.LicenseStatus;
import ag.leonardo.licensefacade.api.LicenseStatusCode;
import ag.leonardo.licensefacade.api.ui.dialogs.LicenseDataMode;

import com.calbetra.core.DesktopApplication;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.desktop.LookAndFeelSupport;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The program's launcher: the start ({@link #main}) checks the licence and only then starts the
 * application; the application hands the end of the program over to it
 * (IFDefaultApplication.quit, after its own shutdown).
 */
public class Launcher {
    private static final Logger LOGGER = LogManager.getLogger(Launcher.class);

    /**
     * The program's start. Ends (status 1) when the licence check is not OK.
     */
    public static void main(String[] args) {
        if (!new Launcher().launch(args)) {
            System.exit(1);
        }
    }

    /**
     * Sets up the platform, checks the licence and starts the application when the licence is OK.
     * Otherwise shows the licence problem and returns false.
     */
    public boolean launch(String[] args) {
        LookAndFeelSupport.launch(args);
        LicenseStatus status = LeonardoLicenseFacade.start();
        if (!status.isOk()) {
            LOGGER.error("Licence check failed: {} {}", status.getMessage(), status.getCause());
            // the user cancelled the check: nothing to show
            if (!status.isCancelled()) {
                showLicenseProblem(status);
            }
            // The facade is stopped on this failing path before returning, as quit does on the
            // normal path.
            LeonardoLicenseFacade.stop();
            return false;
        }
        startApplication(args);
        return true;
    }

    /**
     * Without a licence service there is nothing to warn about: the user is given the licence data
     * to activate the program; else the service's start-up warnings.
     */
    protected void showLicenseProblem(LicenseStatus status) {
        // A configuration error opens the activation dialog, and every other failing status shows
        // the start-up warnings; both are shown without a parent window.
        if (status.getStatus() == LicenseStatusCode.CONFIGURATION_ERROR) {
            LeonardoLicenseFacade.launchLicenseDataDialog(null, LicenseDataMode.ACTIVATE);
        } else {
            LeonardoLicenseFacade.showStartupWarnings(null);
        }
    }

    /**
     * The part behind the licence check: creates the application, starts the kernel and opens
     * the main window (on the event thread).
     */
    public IFDefaultApplication startApplication(String[] args) {
        // A one-element array serves as the result holder, since the anonymous Runnable can only
        // capture a final variable and can still write into its element.
        final IFDefaultApplication[] application = new IFDefaultApplication[1];
        Runnable start = new Runnable() {
            @Override
            public void run() {
                LookAndFeelSupport.launch(args);
                application[0] = new DesktopApplication();
                application[0].setLauncher(Launcher.this);
                application[0].startKernel();
                application[0].startGUI(true);
            }
        };
        // Runs directly when already on the event thread, because invokeAndWait called from that
        // thread throws.
        if (SwingUtilities.isEventDispatchThread()) {
            start.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(start);
            } catch (InterruptedException | InvocationTargetException e) {
                // Both an interruption and an exception thrown inside start surface as
                // IllegalStateException, with the cause kept.
                throw new IllegalStateException(e);
            }
        }
        return application[0];
    }

    /**
     * Ends the program.
     */
    public void quit() {
        // The licence facade is stopped before exit; System.exit does not return.
        LeonardoLicenseFacade.stop();
        System.exit(0);
    }
}
