/*
 * Transparent panel that holds one component in the centre of a BorderLayout, so the component
 * fills the panel and the parent's background shows around it.
 */
package com.calbetra.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel that wraps one component (for example a button in a table cell), so the component
 * can be laid out or decorated without changing it.
 */
public class ComponentWrapper extends JPanel {
  private static final long serialVersionUID = -6427620593000473017L;

  public ComponentWrapper(Component wrapped) {
    super(new BorderLayout());
    setOpaque(false);
    add(wrapped, BorderLayout.CENTER);
  }
}
