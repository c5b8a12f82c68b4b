package com.calbetra.launch;

/**
 * The program's launcher; the application hands the end of the program over to it
 * (IFDefaultApplication.quit, after its own shutdown).
 */
public class Launcher {

    /**
     * Ends the program.
     */
    public void quit() {
        System.exit(0);
    }
}
