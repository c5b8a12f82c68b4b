package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.action.ImportedMessage;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.model.TypeNameProvider;
import com.calbetra.plaf.macos.MacDefaultKeyAction;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.align.Anchor;
import com.calbetra.swing.controller.message.MessageResolver;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.EntityContext;
import com.calbetra.fk.api.data.MaxLengthType;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.RestrictedLengthType;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * Text area bound to a data model.
 */
public class ModelTextArea extends BaseTextArea implements ModelBound, Importable, RichComponent, XmlSerializable,
        DipComponent {

  private static final long serialVersionUID = 5766312084324975050L;

  private static MacDefaultKeyAction macDefaultAction;

  /** the model id */
  protected String modelId;

  protected String valueContext;

  private String valueContextOperation;

  /**
   * indicates if edition of this component is inhibited<br>
   */
  protected boolean inhibitEdition = false;

  /**
   * The next component to get the focus (in configuration file)
   */
  protected FocusableComponent nextComponent;

  /**
   * Last valid value parsed<br>
   * <br>
   * This value is the one retrieved by getValue.
   */
  protected transient String lastValidValue = null;

  /**
   * The last value held by the data model<br>
   * <br>
   * This value may not be the same as the last valid value, it only is if the last valid value was
   * used to update the model if the model accepted it.
   */
  protected transient String lastModelValue = null;

  /**
   * Model bound to the component
   */
  private DataModel model;

  /** does it allow line breaks? (ie not one line) */
  protected boolean linebreaksAllowed = false;

  /**
   * Whether this component manages focus
   */
  protected boolean managingFocus = false;

  /**
   * do we fire an action when user hits enter?
   */
  protected boolean fireDefaultOnEnter = true;

  /**
   * Mandatory value<br>
   * <br>
   * indicates if this field is mandatory<br>
   * when this field is mandatory, when ever it is modifiable, user must fill it.
   */
  protected boolean mandatory = false;

  /**
   * value is imported<br>
   * <br>
   * indicates if the value of this component comes from an import action
   */
  protected boolean imported = false;

  protected transient Object importedValue;

  private boolean importTransferable;

  /**
   * The usual background (we may want to show alternate colors (eg, a marking color) and we need to
   * know where to go back to
   */
  protected Color savedBackground = null;

  /**
   * Tells if a problem has been noted on this component
   */
  protected Problem problem = null;

  /**
   * Keeps the component opaque even when it is not editable
   */
  protected boolean fullOpaque = false;

  protected boolean updated;

  protected ImportedMessage importedMessage;

  protected ISwingAction importAction;
  
  protected ProblemMarker.Placement problemMarkerPosition = ProblemMarker.Placement.TOP;

  /**
   * Set when the last value change violated constraints
   */
  protected boolean constraintsViolated = false;
  
  private boolean caretPositionToTheEnd = false;

  /* DIP */
  protected String dipId;

  protected Boolean dipEnabled;

  /**
   * Constructor
   */
  public ModelTextArea() {
    this(true);
  }


  /**
   * Constructor
   * 
   * @param p_fireDefaultOnEnter - whether to fire the 'default action' on enter
   */
  public ModelTextArea(boolean p_fireDefaultOnEnter) {
    super();
    fireDefaultOnEnter = p_fireDefaultOnEnter;
    // The action instance is created once and shared by every instance on macOS.
    if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
      if (macDefaultAction == null) {
        macDefaultAction = new MacDefaultKeyAction();
      }
      // This is set before the child keymap is made below, so the child inherits this default
      // action from its parent.
      this.getKeymap().setDefaultAction(macDefaultAction);
    }
    // An unnamed child of the current keymap holds the import stroke, so the parent keymap is not
    // given the binding.
    Keymap keymap = JTextComponent.addKeymap(null, getKeymap());
    keymap.addActionForKeyStroke(IMPORT_VALUE_STROKE, new AbstractAction() {
      private static final long serialVersionUID = 603634748523859126L;

      @Override
      public void actionPerformed(ActionEvent e) {
        ModelTextArea.this.importValue();
      }
    });
    this.setKeymap(keymap);
  }


  @Override
  public void addInputValueListener(DataListener listener) {
    listenerList.add(DataListener.class, listener);
  }


  @Override
  public void addInputValueAttemptListener(ValueListener listener) {
    // Not yet implemented for text fields
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void update(DataEntity dataEntity) {
    // Any exception in this block skips the remaining steps, paints the background red and logs;
    // updated is still set afterwards.
    try {
      model = (DataModel) dataEntity;
      Object value = model.getValue();
      setValue(value);
      setVisible(model.isVisible());
      setEditable(model.isEditable());
      setMandatory(model.isMandatory());
      DataType type = model.getType();
      if (type instanceof RestrictedLengthType) {
        Integer maxLength = ((RestrictedLengthType) type).getMaxLength();
        // A null maximum length becomes Integer.MAX_VALUE, which lifts the restriction.
        setRestrictInputExplicit(maxLength != null ? maxLength.intValue() : Integer.MAX_VALUE);
      } else if (type instanceof MaxLengthType) {
        Integer maxLength = ((MaxLengthType) type).getMaxLength();
        setRestrictInputExplicit(maxLength != null ? maxLength.intValue() : Integer.MAX_VALUE);
      } else {
        // Types without a length rule are only logged here, and the type is cast to
        // TypeNameProvider to name it in the message.
        EntityContext context = dataEntity.getContext();
        String typeName = ((TypeNameProvider) type).getTypeName();
        Class<?> inputClass = this.getClass();
        getLogger()
            .error(
                "Entity '{}' with context {} has type {} but it's being displayed by a {} => it may not be possible to apply {}-type constraints to a {}",
                context.getId(), context.getModelContext(), typeName, inputClass.getName(),
                typeName, inputClass.getSimpleName());
      }
      setImportTransferable(model.isImportTransferable());
      setImportedMessage(model.getImportedMessage(getLocale()));
      // The imported value must be stored before setImported reads the field on the next line.
      setImportedValue(model.getImportedValue());
      // setImported fires an input value change and repaints, but only when the flag actually
      // flips.
      setImported(importedValue != null);
      applyConstraints(model.getType());
      updateTooltipText(model.getContext().getMessages());
      createImportAction(model);
      // Caret moves are queued on the event thread, so they run after this update has finished.
      // Example: the value "abcd" puts the caret at 4.
      if (moveCaretPositionToTheEnd()) {
        if (value != null) {
          final int caretPosition = String.valueOf(value).length();
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              setCaretPosition(caretPosition);
            }
          });
        }
      } else {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            setCaretPosition(0);
          }
        });
      }
    } catch (Exception e) {
      // On failure the red background stays until something sets the background again.
      setBackground(Color.red);
      getLogger().error("Failed updating the entity:{}", dataEntity, e);
    }
    updated = true;
  }

  /**
   * Text fields may be scrolled either to beggining or to end depending on its content.  
   * @return true if caret positions should be moved to the end of updated text field content.
   */
  public boolean moveCaretPositionToTheEnd() {
    return caretPositionToTheEnd;
  }

  /**
   * Sets whether caret positioning should be moved to the end of updated field content.
   * 
   * @param value - true if caret position should be moved to the end, false otherwise
   */
  public void setCaretPositionToTheEnd(boolean value) {
    this.caretPositionToTheEnd = value;
  }

  /**
   * Get the background color for the main part of the widget
   * 
   * @return the background color for the main part of the widget
   */
  protected Color getTextBackground() {
    return SystemColor.text;
  }


  /**
   * Applies the constraints of the given data type to this component.
   */
  protected void applyConstraints(DataType dataType) {
    SwingUtils.applyTextFilter(this, dataType);
  }


  /**
   * Construct a popup menu with right-click options for modifying the current value of the field.
   * Subclasses should override if additional options are desired.
   * 
   * @return the popup menu
   */
  protected JPopupMenu createPopupMenu() {
    JPopupMenu popup = new EditContextMenu();
    // The import entry appears only while an imported value is held.
    if (importedValue != null) {
      MnemonicMenuItem item = new MnemonicMenuItem(new AbstractAction() {
        private static final long serialVersionUID = 6058548478935041879L;

        @Override
        public void actionPerformed(ActionEvent e) {
          importValue();
        }
      });
      item.setText(com.calbetra.i18n.Messages.getMessage(getLocale(), "import.context", importedValue));
      popup.add(item);
    }
    return popup;
  }


  /**
   * Fires an action event if one is attached to this field
   */
  protected void fireInputValueChanged() {
    // The flag is cleared before listeners run, so a listener calling notifyConstraintsError
    // during this call is the only thing that leaves it set.
    constraintsViolated = false;
    SwingUtils.fireValueChanged(this, this, listenerList);
  }


  public String getHelpId() {
    return HelpManager.getHelpId(this);
  }


  /**
   * Get a model id
   * 
   * @return a model id
   */
  @Override
  public String getModelId() {
    return modelId;
  }


  /**
   * Get the value of this component
   * 
   * @return the value held by this component
   */
  @Override
  public Object getValue() {
    // Parsing also rewrites the field text, so reading the value can trim the displayed text in
    // single-line mode.
    parseFieldText();
    // getText() returns "" in case of empty text, however, getValue() will
    // return null in that case.
    return (lastValidValue);
  }


  /**
   * Return true if the model is optional, if its mandatory, then one value must been defined and
   * the field must be enabled
   * 
   * @return true if the component contains a valid input value.
   */
  @Override
  public boolean inputValid() {
    // Only an editable, enabled, mandatory field can be invalid, and only when its parsed value is
    // null.
    if (isEditable() && isEnabled()) {
      if (isMandatory()) {
        return (getValue() != null);
      } else {
        return true;
      }
    } else {
      return true;
    }
  }


  /**
   * Modifies the value model if the current value of the component is not equal to the current
   * model value. This method is called to commit the current input value to the model
   * 
   * @return true if the current input value was successfully committed to the model
   */
  @Override
  public boolean internalizeValue() {
    boolean retVal = true;

    // We may not allow the model to be updated
    if (parseFieldText()) {
      // The model value is written and listeners are notified only when the parsed text differs
      // from the last model value.
      if (valueReallyChanged()) {
        // Write into the model and notify the application layers
        writeModelValue();
        fireInputValueChanged();
        // False only when a listener flagged a constraint error while being notified above.
        retVal = !constraintsViolated;
      }
    }
    return retVal;
  }


  /**
   * true if the field is mandatory, false otherwhise
   * 
   * @return true or false (see method description)
   */
  @Override
  public boolean isMandatory() {
    return mandatory;
  }


  /**
   * Get whether current value comes from an import action
   * 
   * @return true if the component contains a value comming from an import action
   */
  @Override
  public boolean isImported() {
    return imported;
  }


  /**
   * Paints the imported and mandatory markers over the text area.
   * 
   * @see javax.swing.JComponent#paint(java.awt.Graphics)
   */
  @Override
  public void paint(Graphics g) {
    super.paint(g);
    if (isEnabled()) {
      // The mandatory icon is drawn only when the field has text.
      boolean hasText = TextUtils.hasText(getText());
      boolean iconDrawn = false;

      if (isImported() && SwingUtils.isImportedSignAllowed(hasText)) {
        // The imported icon goes in the top-right corner; whether it was drawn decides whether the
        // mandatory icon may be drawn.
        iconDrawn = SwingUtils.paintIconWithAlign(this, Anchor.NORTH_EAST, ApplicationConfig.getInstance()
            .getImportedIcon(isEditable() && (importTransferable)), 2, 4, g);
      }

      if (SwingUtils.isMandatorySignAllowed(iconDrawn)) {
        if (isEditable() && isMandatory() && hasText) {
          SwingUtils.paintIconWithAlign(this, Anchor.NORTH_WEST, ApplicationConfig.getInstance()
              .getMandatoryFieldIcon(), 4, 4, g);
        }
      }
    }
  }


  /**
   * Parse the field text and modifies the lastValidValue<br>
   * 
   * @return always true
   */
  public boolean parseFieldText() {
    String text;
    // Multi-line text keeps its whitespace; single-line text is trimmed, e.g. "  ab " becomes
    // "ab".
    if (linebreaksAllowed) {
      text = getText();
    } else {
      // for default fields, remove surrounding whitespace
      text = getText().trim();
    }
    // Empty or whitespace-only single-line input becomes null, and the field then shows "".
    if (text.length() == 0) {
      text = null;
    }
    lastValidValue = text;
    setFieldText(lastValidValue);
    return true;

  }


  @Override
  protected void processComponentKeyEvent(KeyEvent e) {
    if (e.getID() == KeyEvent.KEY_PRESSED) {
      // The event is consumed so the area does not insert a tab character.
      if ((e.getKeyCode() == KeyEvent.VK_TAB) && (e.getModifiers() == 0)) {
        e.consume();
        transferFocus();
      } else if ((e.getKeyCode() == KeyEvent.VK_TAB) && (e.getModifiers() == 1)) {
        transferFocusBackward();
        e.consume();
      } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        // Enter activates the default button
        if (!linebreaksAllowed) {
          if (this.parseFieldText()) {
            if (valueReallyChanged()) {
              this.writeModelValue();
              this.fireInputValueChanged();
            }

            // A constraint error flagged by a listener during the commit above stops the default
            // button from being clicked.
            if (this.fireDefaultOnEnter && !this.constraintsViolated) {
              JButton defaultButton = this.getRootPane().getDefaultButton();
              if (defaultButton != null) {
                defaultButton.doClick();
              }
            }
            // Cleared here so one failed commit does not block the next Enter.
            constraintsViolated = false; // reset the flag
          }

          // consume in either case
          e.consume();
        }
      } else {
        // Read-only fields pass their other keys on to table key handling.
        if (!isEditable()) {
          SwingUtils.handleTableKey(e, this);
        }
      }
    }
    super.processComponentKeyEvent(e);
  }

  
  /**
   * @see java.awt.Component#processFocusEvent(java.awt.event.FocusEvent)
   */
  @Override
  public void processFocusEvent(FocusEvent e) {
    // we use focusLost to update our value & model
    if (e.getID() == FocusEvent.FOCUS_LOST) {
      if (SwingUtils.usesFocusBackground(this)) {
        // The background is restored before committing; a field with a problem keeps its marked
        // color.
        setBackground(hasProblem() ? ApplicationConfig.getInstance().getMarkedColor(
            this.problem) : savedBackground);
      }

      if (isEditable() && isEnabled()) {
        if (this.parseFieldText()) {
          if (valueReallyChanged()) {
            this.writeModelValue();
            this.fireInputValueChanged();
          }
        } else {
          // This branch runs only if parsing reports failure, and then focus is pulled back to the
          // field.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              requestFocus();
            }
          });
        }
      }
    }
    super.processFocusEvent(e);

    // we use focusGained to detect when to change background
    if (e.getID() == FocusEvent.FOCUS_GAINED) {
      if (SwingUtils.usesFocusBackground(this)) {
        // The usual background is saved only while no problem is shown, so the marked color is
        // never saved as the usual one.
        if (!hasProblem()) {
          savedBackground = getBackground();
        }
        Color focusedColor = ApplicationConfig.getInstance().getFocusedColor(!isInputEnabled(), problem);
        if (focusedColor != null) {
          setBackground(focusedColor);
        }
      }

      // Single-line fields select their whole text on focus; multi-line fields keep the caret
      // where it was.
      if (!linebreaksAllowed) {
        selectAll();
      }
    }

    handleFocus(e.getID());
  }


  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
   */
  @Override
  public void processMouseEvent(MouseEvent e) {
    handleMouseEvent(e);

    // Alt+right-click opens the debug popup and takes precedence over the normal context menu.
    if (SwingUtils.isAltRightClick(e)) {
      SwingUtils.showDebugPopup(this, this, e.getX(), e.getY());
    } else if (isEnabled() && e.isPopupTrigger()) {
      JPopupMenu popup = createPopupMenu();
      if (popup != null) {
        // Focus is requested before showing the menu, so menu actions apply to this field.
        requestFocus();
        popup.show(this, e.getX(), e.getY());
      }
    } else {
      SwingUtils.handleTableClick(e, this);
    }
  }


  @Override
  public void removeInputValueListener(DataListener listener) {
    listenerList.remove(DataListener.class, listener);
  }


  @Override
  public void removeInputValueAttemptListener(ValueListener listener) {
    // Not yet implemented for text fields
  }


  /**
   * @see javax.swing.text.JTextComponent#setEditable(boolean)
   */
  @Override
  public void setEditable(boolean b) {
    // When edition is inhibited the field stays read-only whatever is asked.
    if (!inhibitEdition) {
      // Opacity follows editability unless fullOpaque keeps the field opaque.
      if (!this.fullOpaque) {
        this.setOpaque(b);
      }
      super.setEditable(b);
    } else {
      super.setEditable(false);
    }
    // Focusability follows the requested flag even when edition is inhibited.
    this.setFocusable(b);
  }
  

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean b) {
    // Nothing happens when the state is unchanged, so the cursor is only reset on a real change.
    if (b != isEnabled()) {
      // Inhibited edition forces a request to enable into a disable.
      b &= (!inhibitEdition);
      super.setEnabled(b);
      if (b) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
      } else {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }


  /**
   * Sets the text of the component to the value. A null value sets an empty text.
   * 
   * @param text the value to place in the component
   */
  public void setFieldText(Object text) {
    // making sure if there is a null Object is has "" value
    if (text == null) {
      setText("");
    } else if (!text.equals(this.getText())) {
      // _set text only if it is different from the current
      setText(text.toString());
    }
  }


  /**
   * Set the help id for the component
   * 
   * @param s - the identifier of the help for this component.
   */
  public void setHelpId(String s) {
    HelpManager.setHelpId(this, s);
  }


  @Override
  public void setMandatory(boolean flag) {
    if (flag != mandatory) {
      mandatory = flag;
      repaint();
    }
  }


  /**
   * Sets whether current value comes from an import action
   * 
   * @param value Set to true if the current value is from an import action
   */
  @Override
  public void setImported(boolean value) {
    if (imported != value) {
      imported = value;
      // Listeners are notified when the import status flips, even though the text is unchanged.
      fireInputValueChanged();
      repaint();
    }
  }


  /**
   * Set tooltip text from resource bundle for model id, usually this method is called only in
   * update() method.
   * 
   * @param messages - the Messages instance used for message resolving
   */
  @Override
  public void updateTooltipText(Messages messages) {
    // Imported fields show the resolved import message; other fields show the tooltip for their
    // model id. Any other path clears the tooltip.
    if (isImported()) {
      ImportedMessage message = getImportedMessage();
      if (message != null) {
        try {
          String text = MessageResolver.resolve(message, messages, getLocale());
          if (text != null) {
            setToolTipText(TextUtils.toHtml(text));
            return;
          }
        } catch (Exception e) {
          getLogger().error("Failed updating the tooltip text", e);
        }
      } else {
        getLogger().error(
            "No message found for {}. This should not happen, there should at least be a default message",
            modelId);
      }
    } else {
      String mId = getModelId();
      if (mId != null) {
        setToolTipText(TextUtils.toHtml(messages.getTooltip(getLocale(), mId)));
        return;
      }
    }
    setToolTipText(null);
  }


  /**
   * Set a model id
   * 
   * @param modelId a model id
   */
  @Override
  public void setModelId(String modelId) {
    this.modelId = modelId;
    // The id is also passed to SwingUtils, so it should always be set through this method.
    SwingUtils.setModelId(this, modelId);
  }


  @Override
  public ModelContext getCurrentModelContext() {
    return this.model == null ? null : (this.model.getContext().getModelContext());
  }


  @Override
  public void setValue(Object obj) {
    // Both last values are set together, so valueReallyChanged is false right after a model push.
    if (obj == null) {
      setFieldText(null);
      lastModelValue = null;
      lastValidValue = null;
    } else {
      lastModelValue = obj.toString();
      lastValidValue = obj.toString();
      setFieldText(obj.toString());
    }
  }


  @Override
  public void notifyConstraintsError() {
    constraintsViolated = true;
  }


  /**
   * Returns NOT(lastValidValue == lastModelValue)
   * 
   * @return true if the values are different
   */
  public boolean valueReallyChanged() {
    // A null-safe comparison. Example: null against null gives false; null against "a" gives true;
    // "a" against "a" gives false.
    return (lastValidValue == null ? (lastModelValue != null) : (!lastValidValue
        .equals(lastModelValue)));
  }


  /** sets lastModelValue = lastValidValue */
  public void writeModelValue() {
    lastModelValue = lastValidValue;
  }


  protected boolean hasProblem() {
    return (problem != null);
  }


  protected void clearProblem() {
    problem = null;
  }
  
  
  @Override
  public boolean showAsMarked(final Problem2 validationProblem) {
    // Only the first problem is recorded; further calls while marked change nothing and return
    // true.
    if (!hasProblem()) {
      savedBackground = getBackground();
      problem = validationProblem.getSeverity();
      setBackground(ApplicationConfig.getInstance().getMarkedColor(problem));
      // The marker is shown and focus requested on the event thread after this call returns.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          ProblemMarker.show(ModelTextArea.this, validationProblem, problemMarkerPosition);
          ModelTextArea.this.requestFocus();
        }
      });
    }
    return hasProblem();
  }
  

  @Override
  public void showAsUnmarked() {
    // The background saved when marking is restored, and the marker is hidden only if a problem
    // was shown.
    if (hasProblem()) {
      clearProblem();
      setBackground(savedBackground);
      ProblemMarker.hide();
    }
  }


  /**
   * Restricts the length of the input to columns * rows, or lifts the restriction.
   * 
   * @param restrict - sets if the length should be restricted or not
   */
  public void setRestrictInput(boolean restrict) {
    if (restrict) {
      // The limit is columns times rows. Example: 40 columns and 5 rows allow 200 characters.
      this.getDocument().putProperty("maxlength", new Integer(this.getColumns() * this.getRows()));
    } else {
      this.getDocument().putProperty("maxlength", new Integer(Integer.MAX_VALUE));
    }
  }


  public void setRestrictInputExplicit(int maxsize) {
    this.getDocument().putProperty("maxlength", new Integer(maxsize));
  }


  @Override
  public boolean isFullOpaque() {
    return fullOpaque;
  }


  @Override
  public void setFullOpaque(boolean fullOpaque) {
    if (fullOpaque) {
      this.setOpaque(true);
      this.fullOpaque = true;
    } else {
      this.fullOpaque = false;
      // Turning fullOpaque off makes the field transparent only when it is read-only, matching
      // setEditable.
      if (!isEditable()) {
        this.setOpaque(false);
      }
    }
  }


  @Override
  public void writeXML(XMLWriter writer) {
    writer.openTag("textarea");
    writeXMLAttributes(writer);
    writer.closeStartTag();
    writer.closeTag("textarea");
  }


  @Override
  public void writeXMLAttributes(XMLWriter xmlWriter) {
    if (getModelId() != null) {
      xmlWriter.writeAttribute("model-id", String.valueOf(getModelId()));
    }

    if (getValueContext() != null) {
      xmlWriter.writeAttribute("value-context", (String) getValueContext());
    }

    if (getValueContextOperation() != null) {
      xmlWriter.writeAttribute("value-context-operation", (String) getValueContextOperation());
    }

    super.writeXMLAttributes(xmlWriter);
    if (isManagingFocus()) {
      xmlWriter.writeAttribute("managing-focus", "true");
    }
  }


  /**
   * Get valueContext attribute for the component
   * 
   * @return Returns the valueContext.
   */
  @Override
  public String getValueContext() {
    return valueContext;
  }


  /**
   * @param valueContext The valueContext to set.
   */
  @Override
  public void setValueContext(String valueContext) {
    this.valueContext = valueContext;
  }


  /**
   * Get valueContextOperation attribute for the component
   * 
   * @return Returns the valueContextOperation.
   */
  @Override
  public String getValueContextOperation() {
    return valueContextOperation;
  }


  /**
   * @param valueContextOperation The valueContextOperation to set.
   */
  @Override
  public void setValueContextOperation(String valueContextOperation) {
    this.valueContextOperation = valueContextOperation;
  }


  @Override
  public FocusableComponent getNextComponent() {
    return nextComponent;
  }


  /**
   * Next component
   */
  @Override
  public void setNextComponent(FocusableComponent nextComponent) {
    this.nextComponent = nextComponent;
  }


  @Override
  public void setInhibitEdition(boolean inhibitEdition) {
    this.inhibitEdition = inhibitEdition;

    // Clearing the flag does not make the field editable again; setEditable has to be called
    // afterwards.
    if (this.inhibitEdition) {
      super.setEditable(false);
      if (!fullOpaque) {
        setOpaque(false);
      }
    }
  }


  @Override
  public void updateAccessibilityInfo(Messages instance, DataEntity p_dataEntity) {
    AccessibleContext context = this.getAccessibleContext();
    context.setAccessibleName(instance.getLabel(this.getLocale(), p_dataEntity));
    String description = instance.getDescription(getLocale(), p_dataEntity);

    if (description != null) {
      context.setAccessibleDescription(description);
    }
  }


  /**
   * Transfers the imported value into the component and runs the post-import action, if any.
   */
  protected void importValue() {
    // Nothing happens unless the current value is marked as imported.
    if (imported) {
      // setValue sets the model value and the last valid value together before listeners are told.
      setValue(importedValue);
      writeModelValue();
      fireInputValueChanged();

      ISwingAction action = getImportAction();
      // The post-import action runs only when it exists and is enabled, after listeners have been
      // notified.
      if (action != null && action.isEnabled()) {
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
            "POST_IMPORT_TRANSFER"));
      }
    }
  }


  public ImportedMessage getImportedMessage() {
    return importedMessage;
  }


  public void setImportedMessage(ImportedMessage importedMessage) {
    this.importedMessage = importedMessage;
  }


  @Override
  public void setImportedValue(Object importedValue) {
    this.importedValue = importedValue;
  }


  protected void createImportAction(DataModel dataEntity) {
    importAction = SwingUtils.findAction(this, dataEntity.getImportActionId(), dataEntity
        .getContext().getModelContext());
  }


  protected ISwingAction getImportAction() {
    return importAction;
  }


  public boolean isImportTransferable() {
    return importTransferable;
  }


  public void setImportTransferable(boolean importTransferable) {
    this.importTransferable = importTransferable;
  }

  @Override
  public void setProblemMarkerPosition(ProblemMarker.Placement problemMarkerPosition) {
    this.problemMarkerPosition = problemMarkerPosition;
  }
  
  
  @Override
  public boolean getInhibitEdition() {
    return inhibitEdition;
  }

  
  public boolean getLinebreaksAllowed() {
    return linebreaksAllowed;
  }

  
  public void setLinebreaksAllowed(boolean linebreaksAllowed) {
    this.linebreaksAllowed = linebreaksAllowed;
  }


  @Override
  public boolean isManagingFocus() {
    return managingFocus;
  }


  @Override
  public String getFormatExample() {
    return null;
  }


  @Override
  public void remap(Map<String, String> map) {
    super.remap(map);
    // The model id goes through setModelId so SwingUtils sees the remapped id; values absent from
    // the map keep their current value.
    setModelId((String) MapUtils.remapValue(map, modelId, modelId));
    valueContext = (String) MapUtils.remapValue(map, valueContext, valueContext);
    valueContextOperation = (String) MapUtils.remapValue(map, valueContextOperation, valueContextOperation);
  }


  @Override
  public JPopupMenu populateDebugPopup(JPopupMenu menu) {
    SwingUtils.addCopyItems(menu, "Model id", modelId, "Dip id", getDipId(),
        "Full DIP id: ", SwingUtils.getQualifiedDipId(this),
        "Value context", getCurrentModelContext(),
        "Value context attribute", valueContext,
        "Value context operation", valueContextOperation,
        "Last model value", lastModelValue, "Last valid value", lastValidValue,
        "Editable", isEditable(), "Inhibit edition", inhibitEdition,
        "Linebreaks allowed", linebreaksAllowed, "Monospace font", monospaceFont,
        "Mandatory", isMandatory(), "Visible", isVisible(), "Imported",
        imported, "Import transferable", isImportTransferable(), "Imported message",
        getImportedMessage(), "Imported value", importedValue, "Post-import transfer action",
        importAction, "Fire default on enter", fireDefaultOnEnter, "Full opaque",
        fullOpaque);
    return menu;
  }


  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return ObjectDescriber.describe(this, "modelId", modelId, "context", valueContext);
  }


  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.text.JTextComponent#getAccessibleContext()
   */
  @Override
  public AccessibleContext getAccessibleContext() {
    // Created lazily on first request and reused afterwards.
    if (accessibleContext == null) {
      accessibleContext = new AccessibleTextArea();
    }
    return accessibleContext;
  }
  
  
  @Override
  public String getDipId() {
    // Looked up from the application by model id and cached; a null result is looked up again on
    // the next call.
    if (dipId == null) {
      dipId = IFDefaultApplication.getInstance().getDipValue(getModelId());
    }
    return dipId;
  }


  @Override
  public void setDipId(String dipId) {
    // The first id set or looked up wins; later calls are ignored.
    if (this.dipId == null) {
      this.dipId = dipId;
    }
  }


  @Override
  public void updateDip(Object source, String dipId2, List<String> dipChain) {
    SwingUtils.updateDipChain(this, source, dipId2, dipChain);
  }


  /**
   * Notifies model about the focus changes.
   * 
   * @param eventId - the id of the focus event
   */
  @Override
  public void handleFocus(int eventId) {
    if (isDipEnabled()) {
      // Focus gained publishes this field's DIP id; focus lost clears it.
      if (FocusEvent.FOCUS_GAINED == eventId) {
        updateDip(this, getDipId(), null);
      } else if (FocusEvent.FOCUS_LOST == eventId) {
        updateDip(this, null, null);
      }
    }
  }


  /**
   * Returns whether DIP is enabled for this component.
   * 
   * @return true if DIP is enabled for component, false otherwise
   */
  protected boolean isDipEnabled() {
    // The status is cached after the first lookup, and a null status counts as disabled.
    if (dipEnabled == null) {
      dipEnabled = SwingUtils.getDipStatus(this);
    }
    return Boolean.TRUE.equals(dipEnabled);
  }

  
  /**
   * Accessible context that reports a read-only state and appends the mandatory description.
   */
  protected class AccessibleTextArea extends JTextArea.AccessibleJTextArea {

    private static final long serialVersionUID = -3926034882343203407L;

    /**
     * Constructs a ModelTextArea.AccessibleTextArea
     */
    protected AccessibleTextArea() {
      super();
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see javax.accessibility.AccessibleContext#getAccessibleStateSet()
     */
    @Override
    public AccessibleStateSet getAccessibleStateSet() {
      AccessibleStateSet result = super.getAccessibleStateSet();
      // Read-only fields are reported to assistive technologies as not enabled.
      if (!isEditable()) {
        result.remove(AccessibleState.ENABLED);
      }
      return result;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see javax.accessibility.AccessibleContext#getAccessibleDescription()
     */
    @Override
    public String getAccessibleDescription() {
      return appendMandatoryDescription(super.getAccessibleDescription());
    }

    
    /**
     * Appends a mandatory description to the accessible description if the textarea is declared to
     * be mandatory.
     * 
     * @param description - the description to append to
     * @return the description with potentially appended mandatory description
     */
    protected String appendMandatoryDescription(String description) {
      if (isMandatory()) {
        if (description != null) {
          // The mandatory text is appended after a comma, or stands alone when there is no
          // description.
          description = description + ", " + com.calbetra.i18n.Messages.getMessage(getLocale(), "accessibility.mandatory.description");
        } else {
          description = com.calbetra.i18n.Messages.getMessage(getLocale(), "accessibility.mandatory.description");
        }
      }
      return description;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see javax.accessibility.AccessibleText#getSelectedText()
     */
    @Override
    public String getSelectedText() {
      String result =  super.getSelectedText();
      // Null from the parent becomes "", so assistive technologies always receive a string.
      if (result == null) {
        result = "";
      }
      return result;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see javax.accessibility.AccessibleText#getAtIndex(int, int)
     */
    @Override
    public String getAtIndex(int part, int index) {
      String result =  super.getAtIndex(part, index);
      if (result == null) {
        result = "";
      }
      return result;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see javax.accessibility.AccessibleText#getAfterIndex(int, int)
     */
    @Override
    public String getAfterIndex(int part, int index) {
      String result =  super.getAfterIndex(part, index);
      if (result == null) {
        result = "";
      }
      return result;
    }
  }
}
