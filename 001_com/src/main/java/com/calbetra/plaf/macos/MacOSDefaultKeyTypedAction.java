/*
 * Filters key-typed input of text components: a key typed while the meta (Command) modifier is
 * down inserts nothing, and every other key goes to the default typing action.
 */
package com.calbetra.plaf.macos;

import java.awt.event.ActionEvent;

import javax.swing.text.DefaultEditorKit;

/**
 * The default key-typed action of text fields on macOS: a key typed with the Command key is a menu
 * shortcut there, so it types nothing into the field.
 */
public class MacOSDefaultKeyTypedAction extends DefaultEditorKit.DefaultKeyTypedAction
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // META_MASK is set while Command is held, so Command+C types no "c".
        if ((e.getModifiers() & ActionEvent.META_MASK) == 0)
        {
            super.actionPerformed(e);
        }
    }
}
