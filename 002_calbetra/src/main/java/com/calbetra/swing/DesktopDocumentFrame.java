/*
 * Internal frame that holds a document inside a desktop window. It is created resizable, closable,
 * maximizable and iconifiable, and callers set its window and owner frame. prepareContent packs
 * it, after which centerIn can place it on the desktop.
 */
package com.calbetra.swing;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * A document frame inside the desktop of a {@link DesktopWindow}.
 */
public class DesktopDocumentFrame extends JInternalFrame {
  private static final long serialVersionUID = 2050651474946839018L;

  protected DesktopWindow window;
  protected Frame owner;

  public DesktopDocumentFrame(String title) {
    super(title, true, true, true, true);
  }

  public void setWindow(DesktopWindow window) {
    this.window = window;
  }

  public void setOwner(Frame owner) {
    this.owner = owner;
  }

  /**
   * Lays out the content before the frame is shown.
   */
  public void prepareContent() {
    pack();
  }

  /**
   * Places the frame in the middle of the desktop.
   */
  public void centerIn(JDesktopPane desktop) {
    Dimension size = getSize();
    // Needs a size, so prepareContent should run first; a zero size would centre the frame's
    // corner instead. For an 800x600 desktop and a 300x200 frame this places it at (250, 200). A
    // frame larger than the desktop is clamped to 0, keeping its top-left corner visible.
    setLocation(Math.max(0, (desktop.getWidth() - size.width) / 2), Math.max(0, (desktop.getHeight() - size.height) / 2));
  }
}
