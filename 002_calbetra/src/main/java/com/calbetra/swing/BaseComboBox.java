/*
 * Combo box base class that can fill a keyed model from an enumeration type. For each enum value
 * it adds a display label, resolved through the entity's messages for the component's locale, and
 * the value itself at the same index of a parallel list. It then hands both lists to the model and
 * installs it. getTextEditor exposes the editor as a text component when it is one.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.EnumValue;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.logging.DipSource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Base of the model-bound combo boxes: fills a keyed model from an enumeration type (shown
 * label, stored value) and gives access to the text editor.
 */
public class BaseComboBox extends JComboBox implements DipSource {
  private static final long serialVersionUID = -3418890740458302317L;

  public BaseComboBox(Object[] items) {
    super(items);
  }

  public BaseComboBox(ComboBoxModel model) {
    super(model);
  }

  /**
   * @return the text component of the editor, or null if the editor is no text component
   */
  public JTextComponent getTextEditor() {
    // Yields null both when no editor is set and when the editor component is not a text
    // component.
    Component c = getEditor() == null ? null : getEditor().getEditorComponent();
    return c instanceof JTextComponent ? (JTextComponent) c : null;
  }

  /**
   * Puts one item per enumeration value into the model (the value's label from the entity's
   * messages, else the value itself) and makes it the combo's model.
   */
  protected void fillModel(DataEntity entity, RestrictedLengthType type, KeyedComboModel2 model) throws InvalidContextException {
    // Without a context there are no messages, and every item shows its raw value.
    Messages messages = entity.getContext() == null ? null : entity.getContext().getMessages();
    List<Object> items = new ArrayList<Object>();
    List<Object> values = new ArrayList<Object>();
    // Items keep the order of type.getValues(), and items and values stay index-aligned.
    for (EnumValue value : type.getValues()) {
      String label = null;
      if (messages != null) {
        try {
          // The label is looked up by the combo's locale, the type's message key and the value.
          label = messages.getValueLabel(getLocale(), type.getMessageKey(), value);
        } catch (MissingResourceException e) {
          // the value itself is shown
        }
      }
      // Falls back to the raw value as text, so a value 3 without a label shows as "3" and stores
      // 3.
      items.add(label != null ? label : String.valueOf(value.getValue()));
      values.add(value.getValue());
    }
    // The model is filled only after the whole loop has finished, so an exception raised earlier
    // leaves both the model and the combo unchanged.
    model.setItems(items, values);
    setModel(model);
  }
}
