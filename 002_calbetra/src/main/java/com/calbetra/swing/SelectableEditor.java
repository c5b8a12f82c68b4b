/*
 * Describes one clickable tile in a group of tiles. Callers switch its selected state, commit its
 * value, run its selection command, set its label, size it with measureSize and turn it on or off
 * with setUsable.
 */
package com.calbetra.swing;

import com.calbetra.dialogsview.jaxb.Command;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * The component of a clickable editor tile: one of a group of tiles can be selected, and
 * selecting it commits its value and runs its selection command.
 */
public interface SelectableEditor {

  JComponent getComponent();

  boolean isEditorSelected();

  void setEditorSelected(boolean selected);

  boolean internalizeValue();

  /**
   * @return the command run when the tile is selected, or null
   */
  Command getSelectionCommand();

  void setLabelText(String text);

  /**
   * @return the size the tile needs for its content
   */
  Dimension measureSize();

  void setUsable(boolean usable);
}
