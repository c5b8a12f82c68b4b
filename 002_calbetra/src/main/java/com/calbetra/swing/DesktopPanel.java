/*
 * Desktop pane subclass that holds the document frames of the main window.
 */
package com.calbetra.swing;

import javax.swing.JDesktopPane;

/**
 * The desktop of the main window, holding the document frames.
 */
public class DesktopPanel extends JDesktopPane {
  private static final long serialVersionUID = 7349420436398418006L;
}
