/*
 * An undecorated AWT Frame that concrete splash screens extend. The constructor removes the window
 * decorations, and applyPreferences is an empty hook that subclasses may override to read
 * preferences.
 */
package com.calbetra.ui;

import java.awt.Frame;

import com.calbetra.preferences.PreferenceStore;

/**
 * Base class for splash screens: the window the application shows while it starts
 * (IFDefaultApplication.createSplashScreen) and disposes when its first frame opens.
 */
public abstract class SplashScreen extends Frame {

    private static final long serialVersionUID = 1L;

    protected SplashScreen() {
        setUndecorated(true);
    }

    /**
     * Hands the user preferences to the splash screen before it is shown.
     */
    public void applyPreferences(PreferenceStore preferences) {
    }
}
