/*
 * Builds a fixed note panel: an etched frame with 6-pixel padding, the look-and-feel information
 * icon on the left, and the localized "update.note" text beside it, 8 pixels apart.
 */
package com.calbetra.swing;

import com.calbetra.i18n.Messages;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A framed note with an information icon, for hints in a dialog (message key "update.note").
 */
public class NotePanel extends JPanel {
  private static final long serialVersionUID = -1170659212302416352L;

  public NotePanel() {
    super(new BorderLayout(8, 0));
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
        BorderFactory.createEmptyBorder(6, 6, 6, 6)));
    add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")), BorderLayout.WEST);
    // The html wrapping makes the label render the message as HTML, so long text can break over
    // lines; the message is read only once, here.
    add(new JLabel("<html>" + Messages.getMessage(getLocale(), "update.note") + "</html>"), BorderLayout.CENTER);
  }
}
