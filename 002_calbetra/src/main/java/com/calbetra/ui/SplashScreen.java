package com.calbetra.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import com.calbetra.preferences.PreferenceStore;

/**
 * Base class for splash screens: the window the application shows while it starts
 * (IFDefaultApplication.createSplashScreen) and disposes when its first frame opens.
 */
public abstract class SplashScreen extends Frame {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so the preferences are not serialized with the frame.
     */
    private transient PreferenceStore preferences;

    protected SplashScreen() {
        setUndecorated(true);
    }

    /**
     * Centers this window on the screen; call it once the window has its final size.
     */
    protected void center() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    }

    /**
     * Hands the user preferences to the splash screen before it is shown.
     */
    public void applyPreferences(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    public PreferenceStore getPreferences() {
        return preferences;
    }
}
