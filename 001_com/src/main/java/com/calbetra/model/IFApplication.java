package com.calbetra.model;

import java.awt.Frame;
import java.util.Enumeration;

/**
 * This interface is to be used by whole applications which can
 * hold a model and a list of controllers on this model. The
 * application always needs a model for command processing, thus in the constructor
 * an appropriate model must be given. The application must provide
 * an additional list of controllers that are used to process commands.
 * Last but not least, the application must keep track of any frame
 * it displays.
 */
public interface IFApplication extends CommandProcessor {

    /**Abort the application quit. Useful if a file made dirty */
    public void abortQuit();

    /** Returns the currently active frame (e.g. the frame for command
     * processing. Never returns null. */
    public java.awt.Frame getActiveFrame ();

    /**
     * Returns an enumeration of all open frames. This method
     * never returns null, but the enumeration might be empty.
     **/
    public Enumeration<Frame> getOpenFrames();

    /**
     * Returns the application preferences model associated with the application
     */
    public IFPreferencesModel getPreferences ();

    /**
     * Returns whether the application is in a quitting state or not.
     * @return true if quit() was ever called for this application.
     */
    public boolean isQuitting();
}
