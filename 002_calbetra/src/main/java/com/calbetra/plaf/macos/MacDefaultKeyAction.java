/*
 * Overrides the editor kit's key-typed action to drop events carrying the meta modifier, which the
 * Command key sets on macOS, and passes all other events on to the default insertion.
 */
package com.calbetra.plaf.macos;

import java.awt.event.ActionEvent;

import javax.swing.text.DefaultEditorKit;

/**
 * Default key-typed action of text components on macOS: a key typed with the Command key held
 * is a menu shortcut and inserts nothing; any other key is typed as usual.
 */
public class MacDefaultKeyAction extends DefaultEditorKit.DefaultKeyTypedAction {

    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e) {
        if ((e.getModifiers() & ActionEvent.META_MASK) != 0) {
            return;
        }
        super.actionPerformed(e);
    }
}
