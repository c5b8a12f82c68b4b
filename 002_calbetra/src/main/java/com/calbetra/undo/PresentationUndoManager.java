package com.calbetra.undo;

import com.calbetra.i18n.Messages;

import java.util.Locale;

import javax.swing.undo.UndoManager;

/**
 * Undo manager whose undo and redo names fall back to the localized texts
 * from the application's message resources.
 */
public class PresentationUndoManager extends UndoManager {
  private static final long serialVersionUID = 3494514357359698043L;

  public PresentationUndoManager() {
    super();
  }

  /**
   * Returns the redo name of the edit to be redone while this manager is in
   * progress and can redo; otherwise the localized redo text.
   *
   * @see javax.swing.undo.CompoundEdit#isInProgress
   */
  @Override
  public synchronized String getRedoPresentationName() {
    // Once the manager is no longer in progress, for example after end(), only the plain localized
    // redo text is shown. The wrapped edits' names are then never used.
    if (isInProgress()) {
      if (canRedo()) {
        // The edit supplies its whole redo name. A NamedUndoableStateEdit already carries the
        // localized prefix, so none is added here.
        return editToBeRedone().getRedoPresentationName();
      } else {
        return Messages.getMessage(Locale.getDefault(), "undomgr.redo", new Object[0]); //$NON-NLS-1$
      }
    } else {
      return Messages.getMessage(Locale.getDefault(), "undomgr.redo", new Object[0]); //$NON-NLS-1$
    }
  }

  /**
   * Returns the undo name of the edit to be undone while this manager is in
   * progress and can undo; otherwise the localized undo text.
   *
   * @see javax.swing.undo.CompoundEdit#isInProgress
   */
  @Override
  public synchronized String getUndoPresentationName() {
    // Same rule as getRedoPresentationName, using canUndo and the undo keys.
    if (isInProgress()) {
      if (canUndo()) {
        return editToBeUndone().getUndoPresentationName();
      } else {
        return Messages.getMessage(Locale.getDefault(), "undomgr.undo", new Object[0]); //$NON-NLS-1$
      }
    } else {
      return Messages.getMessage(Locale.getDefault(), "undomgr.undo", new Object[0]); //$NON-NLS-1$
    }
  }
}
