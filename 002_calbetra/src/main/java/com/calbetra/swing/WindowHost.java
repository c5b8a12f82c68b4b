package com.calbetra.swing;

import javax.swing.JDesktopPane;

/**
 * A window holding internal frames on a desktop.
 */
public interface WindowHost {

  JDesktopPane getDesktop();
}
