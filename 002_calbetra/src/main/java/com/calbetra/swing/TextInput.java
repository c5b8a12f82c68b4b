/*
 * Implements a model-bound text field whose value is its text, with empty text read as null.
 * Reading the value, or asking isModelBound, copies the current text into the last valid value.
 * setValue stores the formatted text as both the last model value and the last valid value before
 * it shows the text. As a ComboBoxEditor it shows the combo's item as text and returns the raw
 * text, and its XML tag changes once setCombo has linked a combo.
 */
package com.calbetra.swing;

import com.calbetra.swing.xml.XMLWriter;

import java.awt.Component;

import javax.swing.ComboBoxEditor;

/**
 * The model-bound text field: its value is the typed text (an empty field has the value null).
 * It also serves as the editor of an editable enumeration combo box.
 */
public class TextInput extends AbstractTextField implements ComboBoxEditor {
  private static final long serialVersionUID = -1985364913577926346L;

  private EnumerationComboBox combo;

  public TextInput() {
    super();
  }

  public TextInput(boolean fireDefaultOnEnter) {
    super(fireDefaultOnEnter);
  }

  /**
   * Makes this field the editor of the combo box.
   */
  public void setCombo(EnumerationComboBox combo) {
    this.combo = combo;
  }

  /**
   * The typed text becomes the value to commit.
   */
  @Override
  protected boolean isModelBound() {
    // Always reports the field as bound, and takes a snapshot of the current text as the last
    // valid value on every call.
    setLastValidValue(readText());
    return true;
  }

  private String readText() {
    String text = getText();
    return (text == null || text.length() == 0) ? null : text;
  }

  @Override
  public Object getValue() {
    setLastValidValue(readText());
    return getLastValidValue();
  }

  @Override
  public void setValue(Object value) {
    // A null value stays null instead of becoming an empty string, which matches how readText
    // treats an empty field.
    String text = value == null ? null : formatValue(value);
    setLastModelValue(text);
    setLastValidValue(text);
    applyValue(text);
  }

  @Override
  protected void applyValue(Object value) {
    setText(formatValue(value));
  }

  @Override
  protected String formatValue(Object value) {
    return value == null ? "" : value.toString();
  }

  @Override
  public boolean inputValid() {
    // Read-only, disabled and optional fields always pass; mandatory ones need text.
    if (!isEditable() || !isEnabled() || !isMandatory()) {
      return true;
    }
    // getValue maps empty text to null, so a mandatory field that is editable and enabled fails
    // while it is blank.
    return getValue() != null;
  }

  @Override
  public String getFormatExample() {
    return null;
  }

  @Override
  public void writeXML(XMLWriter writer) {
    writer.openTag(combo != null ? "combo-editor" : "text-field");
    writeXMLAttributes(writer);
    writer.closeEmptyTag();
  }

  // ComboBoxEditor: the combo shows its selected item here

  @Override
  public Component getEditorComponent() {
    return this;
  }

  @Override
  public void setItem(Object item) {
    applyValue(item);
  }

  @Override
  public Object getItem() {
    // Unlike getValue, this returns the text as it is, so empty text is not turned into null.
    return getText();
  }
}
