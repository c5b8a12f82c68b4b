/*
 * Popup menu with cut, copy, paste and select-all for the text component that opens it. show sets
 * each item's state from editability, clipboard contents, selection and text length. Items are
 * hidden or disabled depending on configuration, and the menu does not appear if no non-separator
 * item is visible. actionPerformed applies the clicked item to getInvoker(), which it casts to
 * JTextComponent. It relies on show, which displays the menu only for text components. An
 * import-correction item and separator are built but added only through setExtraItemsVisible.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.i18n.Messages;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.text.JTextComponent;

/**
 * An implementation of a popup context menu for text components.
 * 
 */
public class EditContextMenu
    extends JPopupMenu
    implements Exportable, ActionListener {

    private static final long serialVersionUID = -3245888427057290075L;

    private JMenuItem cutItem;

    private JMenuItem copyItem;

    private JMenuItem pasteItem;

    private JMenuItem selectAllItem;

    private JPopupMenu.Separator separator;

    private JMenuItem importItem;

    /**
     * Tracks whether the separator and import item are currently in the menu, so they are added or
     * removed only when the state changes.
     */
    private boolean separatorsShown = false;

    public EditContextMenu() {
        super();
        initMenu();
    }

    public EditContextMenu(String label) {
        super(label);
        initMenu();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        JTextComponent textComponent = (JTextComponent) getInvoker();
        if (evt.getSource() == cutItem) {
            textComponent.cut();
        }
        else if (evt.getSource() == copyItem) {
            textComponent.copy();
        }
        else if (evt.getSource() == pasteItem) {
            textComponent.paste();
        }
        else if (evt.getSource() == selectAllItem) {
            textComponent.selectAll();
        }
        else if (evt.getSource() == importItem) {
            // The import item clears the imported flag on the two component types that carry one.
            if (textComponent instanceof AbstractTextField) {
                ((AbstractTextField) textComponent).setImported(false);
            }
            else if (textComponent instanceof ModelTextArea) {
                ((ModelTextArea) textComponent).setImported(false);
            }
        }
    }

    /**
     * Builds the four edit items in menu order with labels from Messages for this menu's locale.
     * The separator and import item are created but not added here.
     */
    private void initMenu() {
        cutItem =
            new MnemonicMenuItem(Messages
                .getMessage(getLocale(), "edit.cut", new Object[] {}));
        cutItem.addActionListener(this);
        add(cutItem);
        copyItem =
            new MnemonicMenuItem(Messages
                .getMessage(getLocale(), "edit.copy", new Object[] {}));
        copyItem.addActionListener(this);
        add(copyItem);
        pasteItem =
            new MnemonicMenuItem(Messages
                .getMessage(getLocale(), "edit.paste", new Object[] {}));
        pasteItem.addActionListener(this);
        add(pasteItem);
        selectAllItem =
            new MnemonicMenuItem(Messages
                .getMessage(getLocale(), "edit.selectall", new Object[] {}));
        selectAllItem.addActionListener(this);
        add(selectAllItem);
        separator = new JPopupMenu.Separator();
        importItem =
            new MnemonicMenuItem(Messages
                .getMessage(getLocale(), "edit.importcorrect", new Object[] {}));
        importItem.addActionListener(this);
    }

    protected void setExtraItemsVisible(boolean value) {
        // the import correction items are kept hidden regardless of the argument
        value = false;
        if (value != separatorsShown) {
            separatorsShown = value;
            if (value) {
                add(separator);
                add(importItem);
            }
            else {
                remove(separator);
                remove(importItem);
            }
        }
    }

    @Override
    public void show(Component invoker, int x, int y) {
        // Invokers that are not text components get no menu at all.
        if (invoker instanceof JTextComponent) {
            boolean editable = true;
            JTextComponent component = (JTextComponent) invoker;
            // A read-only or disabled component gets all four edit items turned off.
            if (!component.isEditable() || !component.isEnabled()) {
                editable = false;
            }

            if (editable) {
                // check system clipboard holds string data
                Clipboard clipboard =
                    Toolkit.getDefaultToolkit().getSystemClipboard();
                Transferable contents = clipboard.getContents(this);
                // Paste is enabled only when the system clipboard holds data readable as a string.
                boolean pasteEnabled =
                    contents != null && contents
                        .isDataFlavorSupported(DataFlavor.stringFlavor);
                applyItemState(pasteItem, pasteEnabled);

                // check if there is selected text
                String selectedText = ((JTextComponent) invoker).getSelectedText();
                // getSelectedText is null when nothing is selected, which turns off both cut and
                // copy.
                applyItemState(cutItem, selectedText != null);
                applyItemState(copyItem, selectedText != null);

                // disable select all option if the
                // source is empty
                applyItemState(selectAllItem, component.getText().length() > 0);
            }
            else {
                applyItemState(pasteItem, false);
                applyItemState(cutItem, false);
                applyItemState(copyItem, false);
                applyItemState(selectAllItem, false);
            }

            if (invoker instanceof AbstractTextField) {
                setExtraItemsVisible(((AbstractTextField) invoker)
                    .isImported());
            }
            else if (invoker instanceof ModelTextArea) {
                setExtraItemsVisible(((ModelTextArea) invoker).isImported());
            }
            else {
                setExtraItemsVisible(false);
            }

            // When items are hidden rather than disabled and every item is off, nothing is shown.
            if (hasVisibleItems()) {
                super.show(invoker, x, y);
            }
        }
    }

    /**
     * Separators are ignored, so a menu holding only separators counts as empty.
     */
    protected boolean hasVisibleItems() {
        for (Component item : getComponents()) {
            if (!(item instanceof JSeparator)) {
                if (item.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the state of the menu item, depending on the value of the configuration option
     * <code>disabled.context.menu.items.visible</code>. If the option is set to <code>no</code>,
     * a disabled item is hidden, otherwise it is only disabled.
     * 
     * @see #show(Component, int, int)
     */
    protected void applyItemState(Component item, boolean enabled) {
        // The literal is compared with equals, so a missing or differently spelled setting keeps
        // items visible and only disables them.
        boolean reallyDisable = "no".equals(ApplicationConfig
            .getInstance().getValue("disabled.context.menu.items.visible"));
        if (reallyDisable) {
            item.setVisible(enabled);
        }
        else {
            item.setEnabled(enabled);
        }
    }

    @Override
    public void remap(Map<String, String> map) {
    }
}
