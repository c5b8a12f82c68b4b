package com.calbetra.swing;

import com.calbetra.model.IFDialogModel;
import com.calbetra.model.IFValueContainer;
import com.calbetra.model.ValueChangedEvent;
import com.calbetra.model.ValueChangedListener;
import com.calbetra.plaf.macos.MacOSDefaultKeyTypedAction;
import com.calbetra.swing.event.InputValueEvent;
import com.calbetra.swing.event.InputValueListener;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
    The common root of the text fields bound to a dialog model.
    The field text is parsed and, when it is valid and changed, written to
    the model. This happens when the focus moves to an other control, when
    the user hits the Enter key (optionally followed by the default button
    action), or when the client calls the internalizeValue method.
 */
@SuppressWarnings("serial")
public abstract class AbstractTextField extends JTextField implements IFComponent, ValueChangedListener, ActionListener {
  // Application default
  protected static boolean  sSelectOnFocus = true;

  /**
   * Shared by all instances and created only on macOS; the constructor installs it only there, so
   * it stays null elsewhere.
   */
  private static MacOSDefaultKeyTypedAction
    sMacosKeyTypedAction;

  static {
    if (IFPlatformUtils.isMacOS())
      sMacosKeyTypedAction = new MacOSDefaultKeyTypedAction();
  }

  protected String                  mModelId;
  protected transient IFValueContainer
                                    mModelObject;
  protected int                     mUpdateMode;
  protected boolean                 mControlFocusTraversable = true;
  protected boolean                 mHasOwnBackground, mFireAlways, mKeyTyped;

  protected boolean                 mFireDefaultOnEnter = true;

  protected transient Object        mLastValidValue, mLastModelValue;
  protected boolean                 mMandatory;

  /**
   * fireDefaultOnEnter decides whether a valid Enter also clicks the root pane's default button.
   */
  protected AbstractTextField(boolean fireDefaultOnEnter) {
    super();

    setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    addActionListener(this);

    mFireDefaultOnEnter = fireDefaultOnEnter;

    if (IFPlatformUtils.isWindows())
      setMargin(new Insets(2, 1, 2, 1));
    else if (IFPlatformUtils.isMacOS())
      getKeymap().setDefaultAction(sMacosKeyTypedAction);
  }

  /**
   * By default all classes extended from the <code>AbstractTextField</code>
   * select all the text when the focus is gained. This method sets that
   * behavior for all instances.
   */
  public static void setSelectOnFocus(boolean b) {
    sSelectOnFocus = b;
  }

  /**
   * Invalid text neither updates the model nor triggers the default button. With mFireAlways the
   * model is written and listeners notified even when the value is unchanged.
   */
  public void actionPerformed(ActionEvent ev) {
    if (parseFieldText()) {
      if (mFireAlways || valueReallyChanged()) {
        writeModelValue();
        fireInputChanged();
      }

    // Enter also activates the default button, if so configured.
      if (mFireDefaultOnEnter) {
        final JButton  lDefaultButton = getRootPane().getDefaultButton();
        
        if (lDefaultButton != null)
          lDefaultButton.doClick();
      }
    }
  }

  /**
   * Adds an <code>InputValueListener</code> to the text field.
   * The <code>InputValueListener</code> will receive an <code>InputValueEvent
   * </code> when the text field fires a an input value change event. These
   * occur when any of the following events happen.
   * <br>1) The focus moves out of the input field.
   * <br>2) The 'enter' key is hit while the text field has the focus.
   * <br>3) The client calls the internalizeValue method of the <code>
   * IFComponent</code> interface. This method causes the input
   * field to verify data validity, i.e., the user has entered an
   * acceptable data and notify the model.
   */
  public void addInputValueListener(InputValueListener x) {
    listenerList.add(InputValueListener.class, x);
  }
  
  /**
   * Update modes 1 to 3 only copy the enabled state into editability, 4 and 5 load the value once,
   * and 6 also listens for later model changes. Other modes do nothing.
   */
  public void connect() {
    if (mModelObject != null) {
      switch(mUpdateMode) {
      case 1:
      case 2:
      case 3:
        setEditable(mModelObject.isEnabled());
        break;
      case 4:
      case 5:
        setValue(mModelObject.getValue());
        break;
      case 6:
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
      case 6:
        mModelObject.removeValueChangedListener(this);
        break;
      }
    }
  }

  public boolean extendsVertically() {
    return false;
  }

  /**
   * The list holds class and listener pairs, so it is walked two at a time from the end; the
   * listener added last is notified first.
   */
  protected void fireInputChanged() {
    Object[]                  lListeners = listenerList.getListenerList();
    InputValueEvent           lEvent = new InputValueEvent(this);

    for (int i = lListeners.length - 2; i >= 0; i -= 2) {
      if (lListeners[i] == InputValueListener.class)
        ((InputValueListener)lListeners[i + 1]).inputValueChanged(lEvent);
    }
  }

  public String getHelpId() {
    return IFHelp.getHelpIDString(this);
  }

  public void setHelpId(String helpId) {
    IFHelp.setHelpIDString(this, helpId);
  }

  /**
   * With a fixed column count the field never shrinks below its preferred width.
   */
  public Dimension getMinimumSize() {
    if (getColumns() > 0)
      return getPreferredSize();
    else
      return super.getMinimumSize();
  }

  /**
   * Unlike Enter and focus loss this ignores mFireAlways; the model is written only when the
   * parsed value differs from the last model value.
   */
  public void internalizeValue() {
    if (parseFieldText() && valueReallyChanged()) {
      writeModelValue();
      fireInputChanged();
    }
  }

  public boolean isFocusable() {
  //  When focus traversal is controlled, non-editable fields are skipped.
    if (mControlFocusTraversable && !isEditable())
      return false;
    else
      return super.isFocusable();
  }

  // Configuration of the control;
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

  // An empty mandatory field is marked with the mandatory icon.
  public void paint(Graphics g) {
    super.paint(g);
    
    String  lText = getText();
    
    if (isMandatory() && isEnabled() && isEditable() && (lText == null || lText.isEmpty())) {
      Icon    lMandatoryIcon = IFPlatformUtils.getMandatoryIcon();
        
      if (lMandatoryIcon != null)
        lMandatoryIcon.paintIcon(this, g, 4, (getSize().height - lMandatoryIcon.getIconHeight()) / 2);
    }
  }
  
  protected abstract boolean parseFieldText();

  /**
   * With mFireAlways, any key except navigation keys and the listed key code marks the field as
   * typed, so focus loss then writes the value even if it is unchanged.
   */
  protected void processComponentKeyEvent(KeyEvent e) {
    if (mFireAlways) {
      switch(e.getKeyCode()) {
      // Don't think these key types need be processed.
        case KeyEvent.VK_TAB:
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_UP:
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_HOME:
        case KeyEvent.VK_END:
        case KeyEvent.VK_PAGE_UP:
        case KeyEvent.VK_PAGE_DOWN:
        case 65485:
          break;
        default:
          mKeyTyped = true;
          break;
      }
    }
    
    super.processComponentKeyEvent(e);
  }
  
  /**
   * Focus loss work is queued with invokeLater, so it runs after this focus event is done. If the
   * text does not parse, focus is requested back to the field.
   */
  public void processFocusEvent(FocusEvent ev) {
    if (ev.getID() == FocusEvent.FOCUS_LOST && isEditable() && isEnabled()) {
      SwingUtilities.invokeLater(() -> {
        if (parseFieldText()) {
          if ((mFireAlways && mKeyTyped) || valueReallyChanged()) {
            writeModelValue();
            fireInputChanged();
          }
        }
        else
          requestFocus();
      });
    }
    
    super.processFocusEvent(ev);
    
    if (ev.getID() == FocusEvent.FOCUS_GAINED) {
      // Only keys typed during this focus period count for mFireAlways.
      mKeyTyped = false;
    
      if (sSelectOnFocus)
        selectAll();
    }
  } 
    
  public void removeInputValueListener(InputValueListener x) {
    listenerList.remove(InputValueListener.class, x);
  }

  /**
   * Modes 2 and 5 keep the value in mLastModelValue and push it to the model only here. Modes 3
   * and 6 write at once in writeModelValue.
   */
  public void save() {
    if ((mUpdateMode == 2 || mUpdateMode == 5) && isEditable() &&  mModelObject != null)
      mModelObject.setValue(mLastModelValue);
  }

  // Ensure that the opaqueness property is proper
  public void setBackground(Color background) {
    // White or null counts as the default look, and a non-editable field then becomes transparent.
    // Any other colour forces opacity and is remembered, so setEditable leaves opacity alone.
    if (background == null || Color.white.equals(background)) {
      mHasOwnBackground = false;
      
      if (!isEditable())
        setOpaque(false);
    }
    else {
      setOpaque(true);
      mHasOwnBackground = true;
    }

    super.setBackground(background);
  }

  /**
   * When set (the default), a non-editable field is not focusable. When
   * cleared, all the standard focus traversal rules apply.
   */
  public void setControlFocusTraversable(boolean control) {
    mControlFocusTraversable = control;
  }
  
  public void setEditable(boolean editable) {
    // Without an own background, opacity follows editability.
    if (!mHasOwnBackground)
      setOpaque(editable);

    super.setEditable(editable);
  }
  
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    Cursor  cursor = enabled ? Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR) : Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    
    setCursor(cursor);
  }

  protected abstract void setFieldText(Object value);

  public void setModel(IFDialogModel model) {
    // Without a model id, mModelObject is left as it was.
    if (mModelId != null)
      mModelObject = model.getValueContainer(mModelId);
  }

  /**
   * Shows the new model value and, except in update mode 6, follows the
   * enabled state of the model value.
   */
  public void valueChanged(ValueChangedEvent ev) {
    setValue(ev.getNewValue());
    if (mUpdateMode != 6)
      setEditable(ev.isEnabled());
  }

  protected boolean valueReallyChanged() {
    // Null-safe comparison; two nulls count as unchanged.
    return !Objects.equals(mLastValidValue, mLastModelValue);
  }

  public void writeModelValue() {
    // The value is recorded as written in every mode, so later comparisons use it, but the model
    // itself is updated only in modes 3 and 6.
    mLastModelValue = mLastValidValue;

    if ((mUpdateMode == 3 || mUpdateMode == 6) && mModelObject != null) {
      mModelObject.setValue(mLastModelValue);
    }
  }
}
