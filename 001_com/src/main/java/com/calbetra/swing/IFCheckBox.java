/*
 * Binds the check box to one value container, picked by model id when setModel runs, so setModelId
 * must come first. mLastModelValue holds the value last read from or written to the model, and
 * mLastValidValue holds the box's current state. A click or internalizeValue writes through and
 * notifies listeners only when these differ. Mode 3 writes on each change, mode 2 only on save,
 * and mode 1 never writes.
 */
package com.calbetra.swing;

import com.calbetra.model.IFDialogModel;
import com.calbetra.model.IFValueContainer;
import com.calbetra.model.ValueChangedEvent;
import com.calbetra.model.ValueChangedListener;
import com.calbetra.swing.event.InputValueEvent;
import com.calbetra.swing.event.InputValueListener;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.event.EventListenerList;

/**
    A check box bound to a Boolean value of an IFDialogModel.
 */
@SuppressWarnings("serial")
public class IFCheckBox extends JCheckBox implements IFComponent, ActionListener, ValueChangedListener {
  protected Boolean                 mLastModelValue, mLastValidValue;
  protected String                  mModelId;
  protected transient IFValueContainer
                                    mModelObject;
  /**
   * Only 1, 2 and 3 have an effect; any other value skips reading the model in connect and blocks
   * every write.
   */
  protected int                     mUpdateMode;
  protected EventListenerList       mListenerList = new EventListenerList();
  protected boolean                 mMandatory;

  public IFCheckBox() {
    addActionListener(this);
  }

  /**
   * The check box gives an input value changed event only when the state
   * of the box actually changes.
   */
  public void actionPerformed(ActionEvent ev) {
    mLastValidValue = Boolean.valueOf(isSelected());
    if (valueReallyChanged()) {
      writeModelValue();
      fireInputChanged();
    }
  }

  public void addInputValueListener(InputValueListener x) {
    mListenerList.add(InputValueListener.class, x);
  }

  public void connect() {
    if (mModelObject != null) {
      // Only mode 3 subscribes to model changes, and disconnect unsubscribes only in that mode, so
      // the two calls stay paired.
      switch(mUpdateMode) {
      case 1:
      case 2:
        setEnabled(mModelObject.isEnabled());
        setValue(mModelObject.getValue());
        break;
      case 3:
        setEnabled(mModelObject.isEnabled());
        setValue(mModelObject.getValue());
        mModelObject.addValueChangedListener(this);
        break;
      }
    }
  }

  public void disconnect() {
    if (mModelObject != null) {
      switch(mUpdateMode) {
      case 3:
        mModelObject.removeValueChangedListener(this);
        break;
      }
    }
  }

  protected void fireInputChanged() {
    Object[]                  lListeners = mListenerList.getListenerList();
    InputValueListener        lListener;
    InputValueEvent           lEvent = new InputValueEvent(this);

    // EventListenerList stores class and listener in pairs, so stepping by two from the end
    // notifies listeners in reverse order of registration.
    for (int i = lListeners.length - 2; i >= 0; i -=2) {
      if (lListeners[i] == InputValueListener.class) {
        lListener = (InputValueListener)lListeners[i+1];
        lListener.inputValueChanged(lEvent);
      }
    }
  }

  public String getHelpId() {
    return IFHelp.getHelpIDString(this);
  }

  public void setHelpId(String helpId) {
    IFHelp.setHelpIDString(this, helpId);
  }

  public String getModelId() {
    return mModelId;
  }

  public void setModelId(String id) {
    mModelId = id;
  }
  
  public int getUpdateMode() {
    return mUpdateMode;
  }

  public void setUpdateMode(int mode) {
    mUpdateMode = mode;
  }

  public Boolean getValue() {
    return mLastValidValue;
  }

  public void setValue(Object value) {
    // Any non-Boolean, null included, clears both values and unchecks the box; a later click then
    // counts as a change, because TRUE or FALSE differs from null.
    if (value instanceof Boolean booleanObj) {
      mLastModelValue = booleanObj;
      mLastValidValue = mLastModelValue;
      setSelected(mLastModelValue.booleanValue());
    }
    else {
      mLastModelValue = null;
      mLastValidValue = null;
      setSelected(false);
    }
  }

  public boolean inputValid() {
    return true;
  }
  
  public boolean internalizeValue() {
    // Does the same step as a click and always returns true, since a check box has no invalid
    // input.
    mLastValidValue = Boolean.valueOf(isSelected());
    if (valueReallyChanged()) {
      writeModelValue();
      fireInputChanged();
    }
    return true;
  }
  
  public boolean isMandatory() {
    if (mMandatory || (mModelObject != null && mModelObject.isMandatory()))
      return true;
    else
      return false;
  }
  
  public void setMandatory(boolean mandatory) {
    mMandatory = mandatory;
    
    repaint();
  }
  
  // A mandatory, disabled and unselected check box is marked with the
  // mandatory icon.
  public void paint(Graphics g) {
    super.paint(g);
    
    // Only the local flag counts here, not the container's mandatory state; the icon sits 2 pixels
    // in and is centred, so a 20-pixel box with a 16-pixel icon draws it at y 2.
    if (mMandatory && !isEnabled() && !isSelected()) {
      Icon  lMandatoryIcon = IFPlatformUtils.getMandatoryIcon();
        
      if (lMandatoryIcon != null)
        lMandatoryIcon.paintIcon(this, g, 2, (getSize().height - lMandatoryIcon.getIconHeight()) / 2);
    }
  }
  
  public void removeInputValueListener(InputValueListener x) {
    mListenerList.remove(InputValueListener.class, x);
  }

  public void save() {
    // In mode 2, clicks update mLastModelValue without writing it, and it reaches the model only
    // here and only while the box is enabled.
    if (mUpdateMode == 2 && isEnabled() &&  mModelObject != null)
      mModelObject.setValue(mLastModelValue);
  }

  // Mnemonics are not used on the Mac.
  public void setMnemonic(int mnemonic) {
    if (!IFPlatformUtils.isMacOS())
      super.setMnemonic(mnemonic);
  }

  public void setModel(IFDialogModel model) {
    if (mModelId != null)
      mModelObject = model.getValueContainer(mModelId);
  }

  public void setText(String text) {
    String  textVar = text;
    
    if (textVar != null) {
      int lUnderscoreIndex = textVar.indexOf('_');
      // A trailing underscore stays in the text; for "_Save" the mnemonic is 'S' and the label
      // shows "Save".
      if (lUnderscoreIndex != -1 && lUnderscoreIndex < textVar.length() - 1) {
        setMnemonic(textVar.charAt(lUnderscoreIndex + 1));
        textVar = textVar.substring(0, lUnderscoreIndex) + textVar.substring(lUnderscoreIndex + 1);
      }
    }

    super.setText(textVar);
  }
  
  public void valueChanged(ValueChangedEvent ev) {
    // setValue resets both values, so a value coming from the model is not treated as a change and
    // is not written back.
    setValue(ev.getNewValue());
    setEnabled(ev.isEnabled());
  }
  
  public boolean valueReallyChanged() {
    if (mLastValidValue == null) {
      if (mLastModelValue != null)
        return true;
      else
        return false;
    }
    else
      return !mLastValidValue.equals(mLastModelValue);
  }

  public void writeModelValue() {
    // Updated even when nothing is written, so a later save in mode 2 writes it, and a second
    // click back to the original state still compares as a change.
    mLastModelValue = mLastValidValue;

    if (mUpdateMode == 3 && mModelObject != null)
      mModelObject.setValue(mLastModelValue);
  }
}
