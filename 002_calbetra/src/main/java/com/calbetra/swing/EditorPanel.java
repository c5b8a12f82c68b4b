/*
 * Transparent panel whose whole area is a flat ModelButton. The button shows the editor text, and
 * the setters pass text, icon size and focus traversal on to it.
 */
package com.calbetra.swing;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The editor part of a table header cell: a flat button showing the editor text.
 */
public class EditorPanel extends JPanel {
  private static final long serialVersionUID = 6012954437930215711L;

  // a plain button: a model action button without an action id finds no action
  private final ModelButton button = new ModelButton();

  public EditorPanel() {
    super(new BorderLayout());
    setOpaque(false);
    // With no content fill and no border the button draws only its text and icon, so it looks flat
    // on the header.
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    add(button, BorderLayout.CENTER);
  }

  public void setEditorText(String text) {
    button.setText(text);
  }

  public void setIconSize(int size) {
    button.setIconSize(size);
  }

  public void setFocusTraversable(boolean traversable) {
    button.setFocusTraversable(traversable);
  }
}
