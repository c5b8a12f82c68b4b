package com.calbetra.launch;

import java.io.File;

/**
 * launchable is an abstraction of an application, or part of an application,
 * that is launched on command by master controllers such as the application or
 * extension launchers and the extension manager.
 */
public interface Launchable {

    /**
     * Adjust state given the fact that the launchable now becomes an elected
     * member. This should install any listeners and make any state changes
     * necessary at top level, i.e. as active application or extension.
     */
    public void handleActivate();
    /**
     * Open (read in, display) a specific file.
     *
     * @param fileToOpen the file to open
     */
    public void handleOpenFile(File fileToOpen);

    /**
     * Starts the graphical user interface.
     * @param createWindowImmediately whether the window is created immediately.
     */
    public void startGUI(boolean createWindowImmediately);
    
}
