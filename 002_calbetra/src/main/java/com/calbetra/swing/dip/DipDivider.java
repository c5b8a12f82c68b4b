/*
 * Clickable header bar above the dialog info panel, made of a label and a stretching separator
 * drawn in one colour. A mouse click anywhere on the panel calls toggle, which flips the attached
 * DipStyler's visibility, updates the arrow in the label, and then packs or revalidates the
 * enclosing window. The styler is attached later through attachStyler; until then clicks do
 * nothing and the label shows the open arrow.
 */
package com.calbetra.swing.dip;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * The line above the dialog info panel: a text and a separator in the divider colour. A click
 * shows or hides the attached styler; with auto-pack the window is packed again.
 */
public class DipDivider extends JPanel {
  private static final long serialVersionUID = 3358410935711617232L;

  private final JLabel label;
  private final String text;
  /**
   * Null until attachStyler is called; toggle and refresh both accept that state.
   */
  private DipStyler styler;
  private boolean autoPack;

  public DipDivider(String text, Color color) {
    super(new GridBagLayout());
    this.text = text;
    setOpaque(false);
    label = new JLabel();
    label.setForeground(color);
    JSeparator line = new JSeparator();
    line.setForeground(color);
    GridBagConstraints c = new GridBagConstraints();
    // The five-pixel right inset keeps the text off the separator, which takes all spare width
    // through weightx 1 and horizontal fill.
    c.insets = new Insets(0, 0, 0, 5);
    add(label, c);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(line, c);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        toggle();
      }
    });
    // Sets the initial label text, which shows the open arrow because no styler is attached yet.
    refresh();
  }

  public void attachStyler(DipStyler dipStyler) {
    this.styler = dipStyler;
    refresh();
  }

  public void setAutoPack(boolean autoPack) {
    this.autoPack = autoPack;
  }

  /**
   * Shows or hides the styler.
   */
  protected void toggle() {
    if (styler != null) {
      styler.setVisible(!styler.isVisible());
      refresh();
      Window window = SwingUtilities.getWindowAncestor(this);
      // Packing resizes the window to its new preferred size. Without auto-pack the window keeps
      // its size and is only laid out again; with no window ancestor, neither happens.
      if (autoPack && window != null) {
        window.pack();
      } else if (window != null) {
        window.validate();
      }
    }
  }

  /**
   * Updates the text to the styler's state: an open (down) or a closed (right) arrow.
   */
  public void refresh() {
    // A missing styler counts as open, so the closed arrow appears only once a styler is attached
    // and hidden.
    boolean open = styler == null || styler.isVisible();
    label.setText((open ? "\u25be " : "\u25b8 ") + text);
    revalidate();
    repaint();
  }
}
