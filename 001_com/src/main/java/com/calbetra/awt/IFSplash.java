package com.calbetra.awt;

import com.calbetra.model.IFPreferencesModel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/**
 *	Base class for splash screens
 *
 *	This class defines common behavior / attributes for splash screens.
*/

public abstract class IFSplash extends Frame {

    /**
     * Transient, so the preferences model is not serialized with the frame.
     */
    transient private IFPreferencesModel mPrefs;

    /**
    *	Default constructor
    */

    protected IFSplash() {
    }

    /**
    *	Center this window on the screen
    */

    protected void center() {
        // Call this after the frame has its final size, because it reads the current size. For
        // example, a 400x300 window on a 1920x1080 screen gets its top-left corner at (760, 390).
        int init_width = getSize().width;
        int init_height = getSize().height;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(screenSize.width / 2 - init_width / 2, screenSize.height / 2
                - init_height / 2);
    }

    /**
     *	Get the user preferences model
     *
     *       @return the instance of IFPreferencesModel
    */

    public IFPreferencesModel getPreferences() {
        return mPrefs;
    }

    /**
     *	Set the preferences model object
     *
     *	@param prefs   The preferences
    */

    public void setPreferences(IFPreferencesModel prefs) {
        mPrefs = prefs;
    }

    /**
    *	Write information in the status area of the splash screen
    *
    *	@param s  A String
    */

    public abstract void writeSplash(String s);
}
