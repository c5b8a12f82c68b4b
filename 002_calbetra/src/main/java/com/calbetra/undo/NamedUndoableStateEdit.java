package com.calbetra.undo;

import com.calbetra.i18n.Messages;

import java.util.Locale;

import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

/**
 * A {@link javax.swing.undo.StateEdit} whose undo and redo names are taken from the
 * application's message resources.
 */
public class NamedUndoableStateEdit extends StateEdit {
  /**
   * Serialized form of this StateEdit subclass; a change breaks reading edits saved with the old
   * value.
   */
  private static final long serialVersionUID = -3796317232948057806L;

  public NamedUndoableStateEdit(StateEditable object) {
    super(object);
  }

  public NamedUndoableStateEdit(StateEditable anObject, String name) {
    super(anObject, name);
  }

  /**
   * Returns the localized redo prefix followed by the presentation name, or the
   * localized redo text alone if the presentation name is empty.
   * 
   * @return  The redo name for this edit.
   * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName
   */
  @Override
  public String getRedoPresentationName() {
    String rtnStr;
    // The prefix and the name are joined with a space only when the name is not empty. An empty
    // name gives the plain "undomgr.redo" text, with no trailing space.
    String name = getPresentationName();
    if (!"".equals(name)) {
      rtnStr = Messages.getMessage(Locale.getDefault(), "undomgr.redoname", new Object[0]) + " " + name;//$NON-NLS-1$ //$NON-NLS-2$
    } else {
      rtnStr = Messages.getMessage(Locale.getDefault(), "undomgr.redo", new Object[0]);//$NON-NLS-1$
    }
    return rtnStr;
  }

  /**
   * Returns the localized undo prefix followed by the presentation name, or the
   * localized undo text alone if the presentation name is empty.
   * 
   * @return  The undo name for this edit.
   * @see javax.swing.undo.AbstractUndoableEdit#getPresentationName
   */
  @Override
  public String getUndoPresentationName() {
    String rtnStr;
    // Same rule as getRedoPresentationName, using the undo keys. The message is formatted with no
    // arguments, so the name is appended after it rather than placed inside it.
    String name = getPresentationName();
    if (!"".equals(name)) {
      rtnStr = Messages.getMessage(Locale.getDefault(), "undomgr.undoname", new Object[0]) + " " + name;//$NON-NLS-1$ //$NON-NLS-2$
    } else {
      rtnStr = Messages.getMessage(Locale.getDefault(), "undomgr.undo", new Object[0]);//$NON-NLS-1$
    }
    return rtnStr;
  }
}
