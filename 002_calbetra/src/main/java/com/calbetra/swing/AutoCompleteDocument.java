/*
 * Plain document that turns an editable combo box's text editor into type-ahead. install swaps it
 * in place of the editor's document and copies the existing text. Each non-empty insertion then
 * looks up the first model item whose text starts, ignoring case, with the whole document text. On
 * a match it selects that item, replaces the text with the item's text and selects the completed
 * tail. uninstall copies the current text back into the previous document, or a new plain one, and
 * restores it. The selecting flag suppresses completion for text the document writes itself.
 */
package com.calbetra.swing;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Type-ahead for an editable combo box: the editor's document. Typed text selects the first item
 * that starts with it (ignoring case); the item's text is completed behind the caret and
 * selected, so typing on replaces the completion.
 */
public class AutoCompleteDocument extends PlainDocument {
  private static final long serialVersionUID = 8380457520412563580L;

  /**
   * Set only between install and uninstall. While null, insertString behaves like a plain
   * document.
   */
  private JComboBox combo;
  private JTextComponent editor;
  private Document previous;
  /** true while the document itself changes the selection or the text */
  private boolean selecting;

  /**
   * Installs this document in the text editor of the combo box.
   */
  public void install(JComboBox comboBox) {
    Component c = comboBox.getEditor().getEditorComponent();
    // Editors whose component is no text component are left alone, and the document stays
    // uninstalled.
    if (c instanceof JTextComponent) {
      combo = comboBox;
      editor = (JTextComponent) c;
      previous = editor.getDocument();
      String text = editor.getText();
      editor.setDocument(this);
      try {
        // Copying the old text in must not trigger a completion, so it goes in with selecting set.
        selecting = true;
        super.insertString(0, text, null);
      } catch (BadLocationException e) {
        // empty text
      } finally {
        selecting = false;
      }
    }
  }

  /**
   * Gives the editor its previous (or a plain) document back.
   */
  public void uninstall() {
    if (editor != null) {
      Document doc = previous != null ? previous : new PlainDocument();
      try {
        // The restored document gets the text as it is now, so uninstalling keeps what the user
        // typed.
        doc.remove(0, doc.getLength());
        doc.insertString(0, editor.getText(), null);
      } catch (BadLocationException e) {
        // keeps the old text
      }
      editor.setDocument(doc);
      editor = null;
      combo = null;
      previous = null;
    }
  }

  @Override
  public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
    // The text is inserted first, and completion works on the resulting whole content.
    super.insertString(offset, text, attributes);
    // No completion for the document's own writes, when not installed, or for empty inserts.
    if (selecting || combo == null || text == null || text.isEmpty()) {
      return;
    }
    String typed = getText(0, getLength());
    // With no matching item the text stays exactly as typed.
    Object item = findItem(typed);
    if (item != null) {
      // setSelectedItem can write the item back into the editor, which re-enters insertString; the
      // flag stops that from completing again.
      selecting = true;
      try {
        combo.setSelectedItem(item);
        String itemText = item.toString();
        // The typed text is replaced by the item's own text, so the case follows the item: typing
        // "ap" with item "Apple" yields "Apple".
        super.remove(0, getLength());
        super.insertString(0, itemText, attributes);
      } finally {
        selecting = false;
      }
      // The caret goes to the end and is then moved back to just after the typed characters,
      // selecting the completed tail. For "ap" in "Apple" (offset 1, text "p") it moves to min(2,
      // 5) = 2, selecting "ple", so the next keystroke replaces it.
      editor.setCaretPosition(getLength());
      editor.moveCaretPosition(Math.min(offset + text.length(), getLength()));
    }
  }

  private Object findItem(String prefix) {
    // Prefix and item text are both lower-cased, so matching ignores case. The first match in
    // model order wins, and null items are skipped.
    String lower = prefix.toLowerCase();
    ComboBoxModel model = combo.getModel();
    for (int i = 0; i < model.getSize(); i++) {
      Object item = model.getElementAt(i);
      if (item != null && item.toString().toLowerCase().startsWith(lower)) {
        return item;
      }
    }
    return null;
  }
}
