package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.Preferences2;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.desktop.ColorUtils;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.desktop.naming.NameResolver;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.action.ImportedMessage;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.EnumValue;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.fk.impl.model.NodeDataModel;
import com.calbetra.model.ModelNode;
import com.calbetra.model.enumeration.IEnumerationNode;
import com.calbetra.model.jaxb.ConditionalReferenceNode;
import com.calbetra.model.jaxb.StringNode;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.controller.message.MessageResolver;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.align.Anchor;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * GUI-building: A BaseComboBox used as an Importable field.
 */
public class EnumerationComboBox extends BaseComboBox implements
  ModelBound, Importable, HelpProvider, XmlSerializable, DipComponent, NamedComponent, Remappable {

  private static final long serialVersionUID = -5752734833444646750L;

  /**
   * Value modes: INDEX reports the selected position, ITEM the selected value or text.
   */
  public static final int INDEX = 0;
  public static final int ITEM = 1;
  /** The last value set in the combo-box by the user, be it through keyboard, mouse or autofill */
  private transient Object lastModelValue;
  /** The last values set in the combo-box that were also successfull when pushed back to the model */
  private transient Object lastValidValue;

  private String modelId;

  private String valueContext;

  private String valueContextOperation;

  private boolean inhibitEdition = false;

  private FocusableComponent nextComponent;

  private boolean overridden = false;

  private boolean overridable = false;

  private boolean mandatory = false;

  private boolean imported = false;

  private int valueType = ITEM;

  private Problem problemSeverity = null;

  private Color originalColor;

  /**
   * Nesting counter for programmatic changes. Above zero, fireActionEvent does nothing; setValue
   * and addItem raise and lower it in pairs.
   */
  private int valueSetDepth = 0;

  private boolean initialized = false;
  
  private ProblemMarker.Placement problemMarkerPosition = ProblemMarker.Placement.TOP;

  private DataModel currentEntry;
  
  private transient Object importedValue;

  private transient String translatedImportedValue;
  
  private boolean importTransferable;
  
  private String postImportActionName;
  
  private ImportedMessage importedMessage;

  private String helpBookmark;
  private String helpFileName;
  private String helpTitle;

  private boolean updated = false;
  
  private boolean autoComplete = true;
  /*
   * Is the ComboBox always editable , forget the business rules, and act like a client. 
   */
  private boolean alwaysEditable = false;

  protected String dipId;

  protected Boolean dipEnabled;

 private IEnumerationNode enumerationNode;


  /**
   * Creates an empty non-editable combo box field.
   */
  public EnumerationComboBox() {
    // A single null item, so the combo starts with only the empty choice.
    super(new Object[] { null });
    addPopupListener();
  }

  /**
   * @param items A model is created containing these items
   */
  public EnumerationComboBox(Object[] items) {
    super(prependNull(items));
    addPopupListener();
  }

  /**
   * Creates a combobox that uses the argument model. An empty (null) initial item
   * is NOT added.
   * @param comboBoxModel the model
   */
  public EnumerationComboBox(ComboBoxModel comboBoxModel) {
    // The model is used as given; no empty choice is added.
    super(comboBoxModel);
    addPopupListener();
  }

  /**
   * Adds a pop-up to debug events in the combo.
   * Activated only in Debug mode
   */
  protected void addPopupListener() {
    if(ObjectDescriber.isDebugMode()) {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)  {
        if(SwingUtils.isMetaAltPressed(evt)) {
          Object v = getValue();
          Object sv = getSelectedItem();
          if(v != null && sv != null) {
            JPopupMenu pop = createDebugPopup(v, sv);
            pop.show(EnumerationComboBox.this, 0, 0);

          }
        }
      }
    });
    }
  }

  public void addInputValueListener(DataListener inputValueListener) {
    listenerList.add(DataListener.class, inputValueListener);
  }

  public void addInputValueAttemptListener(ValueListener inputValueAttemptListener) {
  }

  public void update(DataEntity entity) {
    try {
      currentEntry = (DataModel) entity;
      IEnumerationNode currentEnumeration =getEnumerationNode();
      final IEnumerationNode computedNode = computeEnumerationNode();
      RestrictedLengthType restrictedType = (RestrictedLengthType) currentEntry
          .getType();
      // rebuild the model
      if (!isInitialized() || !restrictedType.isStatic()
          || MapUtils.areDifferent(computedNode, currentEnumeration)) {
        fillModel(entity, restrictedType,
            new KeyedComboModel2());
        setInitialized(true);
        setEnumerationNode(computedNode);
      }

      // Free text is allowed when the type is not restricted or when the combo is forced editable;
      // the keyed model is told the same so it accepts custom values.
      final boolean editable = isAlwaysEditable() || !restrictedType.isRestricted();
      ComboBoxModel model = getModel();
      if (model instanceof KeyedComboModel2) {
        ((KeyedComboModel2)model).setAllowCustomValue(editable);
      }
      // setEditable runs before configureEditor, which only installs the editor and document when
      // the combo is editable, and before setValue, because switching to editable forces ITEM
      // mode.
      setEditable(editable);
      configureEditor(currentEntry);
      setImportTransferable(currentEntry.isImportTransferable());

      // importedMessage, importedValue and translatedImportedValue MUST be set before
      // "imported" because imported install the icon according to the values set before
      setImportedValue(currentEntry.getImportedValue());
      updateTranslatedImportedValue(entity.getContext().getMessages(), restrictedType);
      setImported(getImportedValue()!=null);
      setImportedMessage(currentEntry.getImportedMessage(getLocale()));
      updateTooltipText(currentEntry.getContext().getMessages());
      setMandatory(currentEntry.isMandatory());
      setEnabled(currentEntry.isEnabled());
      setVisible(currentEntry.isVisible());
      // The value is applied last, after the model, editor and value type are settled, so it is
      // resolved against the final items.
      setValue(currentEntry.getValue());
      // set the help file name and the bookmark
      if (!isUpdated()) {
        Messages m = entity.getContext().getMessages();
        if (m != null) {
          setHelpFileName(m.getHelpFileName(getModelId(), getLocale()));
          setHelpBookmark(m.getHelpBookmark(getModelId(), getLocale()));
          setHelpTitle(m.getHelpTitle(getModelId(), getLocale()));
        }
        setUpdated(true);
      }
    }
    catch (Exception e) {
      // A failure anywhere above leaves the combo partly updated; only a log entry records it.
      getLogger().error("Error updating combobox from entity:{}", entity, e);
    }
  }
    
  private IEnumerationNode computeEnumerationNode() {
    // The stored node is the fallback, so any model that is not a StringNode node never changes
    // the node in effect.
    IEnumerationNode node = getEnumerationNode();
    if(currentEntry instanceof NodeDataModel) {
      ModelNode model = ((NodeDataModel)currentEntry).getNode();
      if(model instanceof StringNode) {
        node = ((StringNode)model).getCurrentEnum(currentEntry.getContextProvider());
      }
    }
    return node;
  }

  /**
   * Associates a AutoCompletion document with the text component, then updates the autocompleted edition status
   * @param entry The DataModel from which the composite editor is extracted
   */
  protected void configureEditor(DataModel entry) {
    if(isEditable()) {
      JTextComponent jtc = getTextEditor();
      TextInput ti;
      // looks up the field to add the document and the editor
      if(jtc == null || !(jtc instanceof TextInput)) {    
           ti = new TextInput();
           ti.setCombo(this);
           setEditor(ti);
      }
      else {
      	ti = (TextInput) jtc;
      }
 
      if(mustAutoComplete()) {
      	Document doc = ti.getDocument();
      	// The document is installed only once; a second update finds it in place and leaves it
      	// alone.
      	if(doc == null || !(doc instanceof AutoCompleteDocument)) {
      	  (new AutoCompleteDocument()).install(this);
      	}
      }
      else { 
      	Document doc = ti.getDocument();
      	// Switching auto-completion off removes an installed document before the type's value
      	// rules are applied to the plain editor.
      	if(doc != null && (doc instanceof AutoCompleteDocument)) {
      	  ((AutoCompleteDocument)doc).uninstall();
      	}
      	SwingUtils.applyTextFilter(ti, entry.getType());

      }

    }
	}

	/**
   * Fires the input value listeners listening for this event
   * 
   */
  public void fireActionEvent() {
    // The event is processed only outside programmatic changes (valueSetDepth is 0) and only while
    // enabled; otherwise even the plain action listeners of the superclass are skipped. A
    // selection changed from setValue or addItem therefore never reaches listeners or the last
    // model value.
    if (valueSetDepth == 0 && isEnabled()) {
      // The current value becomes the candidate; it is compared with the last model value so that
      // reselecting the same entry fires nothing. For example, lastModelValue "A" and a new
      // selection of "A" give no change.
      setLastValidValue(getValue());
      if (valueReallyChanged()) {
      
      	if(isEditable() && getEditor()!=null) {
      		// For editable combos the typed or selected value is fed back through setValue, so a
      		// keyed model can map it to its selected value. The depth counter raised there keeps
      		// this from re-entering this method.
      		setValue(getLastValidValue());
        }
        // The last model value must move only after the comparison above, or valueReallyChanged
        // would already see the new value.
        writeModelValue();
        notifyInputValueListeners();
        
      }
      super.fireActionEvent();
    }
  }

  /**
   * Helper to notify value listeners.
   */
  protected void notifyInputValueListeners() {
    SwingUtils.fireValueChanged(this, this, listenerList);
  }

  /**
   * Gets the ComboBoxModel associated with this Combo.
   * @see JComboBox#getModel()
   * @return the ComboBoxModel associated with this Combo.
   */
  public ComboBoxModel getComboModel() {
    return super.getModel();
  }

  public String getHelpId() {
    return HelpManager.getHelpId(this);
  }
  
  public String getModelId() {
    return modelId;
  }

  public Object getValue() {
    Object value = null;
    // In ITEM mode a keyed model supplies the key of the selection rather than the displayed item.
    // With no selection, the trimmed editor text is used instead.
    if(getValueType() == ITEM) {
      ComboBoxModel m = getComboModel();
      if(m instanceof KeyedComboModel) {
        value = ((KeyedComboModel)m).getSelectedValue();
      }
      else {
        value = getSelectedItem();
      }
    }
    else if(getValueType() == INDEX) {
      // In INDEX mode the value is the selected index as an Integer. At -1 it falls through to the
      // editor text, which is null when the combo is not editable.
      int idx = getSelectedIndex();
      if(idx >= 0) {
        return new Integer(idx);
      }
    }
    return TextUtils.normalizeValue(value != null ? value : getEditorText());
  }

  protected Object getEditorText() {
    if(isEditable()) {
      String vrai = (String) getEditor().getItem();
      // Blank or whitespace-only text counts as no value, so a mandatory check treats it as empty.
      if(vrai == null || vrai.trim().length() == 0) {
        return null;
      }
      else {
        return vrai;
      }
    }
    return null;
  }

  public int getValueType() {
    return valueType;
  }

  public boolean inputValid() {
    // The mandatory rule applies only while enabled; a disabled mandatory combo is always valid.
    if(isEnabled() && isMandatory()) {
      return getValue() != null;
    }
    else {
      return true;
    }
  }

  public boolean internalizeValue() {
    setLastValidValue(getValue());
    //If the last value set is equal to the last but one, we do not apply it.
    if(valueReallyChanged()) {
      writeModelValue();
      notifyInputValueListeners();
    }
    return true;
  }

  /**
   * @return mandatory
   */
  public boolean isMandatory() {
    return mandatory;
  }

  /**
   * @return imported
   */
  public boolean isImported() {
    return imported;
  }

  /**
   * Paints the field, adding the mandatory and imported decorations that
   * may require drawing.
   * 
   * @param g The graphics where the drawing takes place
   */
  public void paint(Graphics g) {
    super.paint(g);

    // paint imported/mandatory symbols only if the comp is enabled
    Object v = getValue();
    if(isEnabled()) {
      boolean iconPainted = false;
      boolean empty = v == null;
      // The import icon is painted to the left of any child buttons. Each button adds its width
      // plus a 3 pixel gap, then the right inset is added; one 20 pixel button with a right inset
      // of 2 gives an offset of 25.
      if(isImported() && SwingUtils.isImportedSignAllowed(empty)) {
        // Check if we have buttons and move the icon to the first button
        int insets = 0; 
        for(Component c: getComponents()) {
          if(c instanceof JButton) {
            insets+= c.getBounds().width+3;
          }
        }
        insets+=getInsets().right;
        iconPainted = SwingUtils.paintIconWithAlign(this, Anchor.EAST, ApplicationConfig.getInstance().getImportedIcon(isImportTransferable()), insets, 0, g);
      }
      // do not paint mandatory symbol if an import symbol is already drawn.
      if(SwingUtils.isMandatorySignAllowed(iconPainted) && isMandatory() && empty && !isEditable()) {
        SwingUtils.paintIconWithAlign(this, Anchor.WEST, ApplicationConfig.getInstance().getMandatoryFieldIcon(), 4, 0, g);
      }
    }
  }

  /**
   * Remove the argument value listener
   * 
   * @param inputValueListener The listener being removed
   */
  public void removeInputValueListener(DataListener inputValueListener) {
    listenerList.remove(DataListener.class, inputValueListener);
  }

  /**
   * Remove the argument InputValueAttempt listener
   * 
   * @param inputValueAttemptListener The listener being removed
   */
  public void removeInputValueAttemptListener(ValueListener inputValueAttemptListener) {
  }

  /**
   * Sets the model of the combo-box
   * 
   * @param comboModel The new model for the combo-box
   */
  public void setComboModel(ComboBoxModel comboModel) {
    super.setModel(comboModel);
  }

  /**
   * {@inheritDoc}
   * Setting to editable is forcing the text mode.
   */
  @Override
  public void setEditable(boolean aFlag) {
    super.setEditable(aFlag);
    // Typed text has no index, so an editable combo always reports ITEM values.
    if(aFlag) {
      setValueType(ITEM);
    }
  }
  
  public boolean isAlwaysEditable() {
    return alwaysEditable ;
  }

  public void setAlwaysEditable (boolean aFlag){
    alwaysEditable = aFlag;
  }


  /*
   * (non-Javadoc)
   * @see javax.swing.JComponent#setEnabled(boolean)
   */
  public void setEnabled(boolean enabled) {
    // While inhibitEdition is set the combo stays disabled whatever is asked. Clearing the flag
    // does not re-enable it; a later setEnabled(true) does.
    super.setEnabled(enabled && !getInhibitEdition());
    updateBackground();
  }

  /**
   * Update the background color.
   */
  private void updateBackground() {
    if(isEnabled()) {
      setBackground(ColorUtils.getDefaultBackground());
    }
    else {
      // get the option to change the background color of disabled component to gray or not
      if(Preferences2.BooleanValues.parse(ApplicationConfig.getInstance()
          .getValue("comboBox.disableBackground"), false)) {
        setBackground(new Color(240, 240, 240));
      }
    }
  }

  public boolean isOverridden() {
    return overridden;
  }

  public void setOverridden(boolean overridden) {
    // The foreground is only reset when the flag actually changes, so a color set elsewhere is not
    // overwritten by repeated calls.
    if(this.overridden != overridden) {
      if(overridden) {
        setForeground(OverrideStyle.getForeground());
      }
      else {
        setForeground(SystemColor.textText);
      }
      this.overridden = overridden;
    }
  }

  public boolean isOverridable() {
    return overridable;
  }

  public void setOverridable(boolean overridable) {
    this.overridable = overridable;
  }

  public void setHelpId(String id) {
    HelpManager.setHelpId(this, id);
  }

  /**
   * Sets the "mandatory" property, overriding (painting the icon above) if necessary the imported attribute
   * otherwise not needed
   * 
   * @param mandatory True if the field is mandatory
   */
  public void setMandatory(boolean mandatory) {
  	// The editor gets the flag every time, but the combo repaints only on a change.
  	if(getEditor() instanceof AbstractTextField){
  		((AbstractTextField) getEditor()).setMandatory(mandatory);
  	}
  	
    if(this.mandatory != mandatory) {
      this.mandatory = mandatory;
      repaint();
    }
  }

  /**
   * Sets the imported property, overriding (painting the icon above) the mandatory if necessary
   * 
   * @param imported True if the field is "imported"
   */
  public void setImported(boolean imported) {
  	if(getEditor() instanceof AbstractTextField){
  		((AbstractTextField) getEditor()).setImported(imported);
  	}
    if(this.imported != imported) {
      this.imported = imported;
      repaint();
    }
  }

  /**
   * Sets the model id property, also updating the accessible name 
   * @param modelId the model ID of this component
   */
  public void setModelId(String modelId) {
    this.modelId = modelId;
    SwingUtils.setModelId(this, modelId);
  }

  /**
   * Returns the current model context (all model context fragments
   * merged). The value is set at update time. 
   * @return the ModelContext , or <code>null</code> if no data model was set.
   */
  public ModelContext getCurrentModelContext() {
    return currentEntry == null ? null : currentEntry.getContext().getModelContext();
  }

  /**
   * Tries to set the argument value if it is valid
   * 
   * @param value The new value
   */
  public void setValue(Object value) {
    try {
      // Every selection change made below runs with a depth above zero so fireActionEvent ignores
      // it. The finally block lowers the counter again even on failure, which keeps the counter
      // balanced.
      valueSetDepth++;
      switch(getValueType()) {
        case INDEX:
          if(value == null) {
            setLastModelValue(null);
            // avoid sending the value listeners
            this.setSelectedItem(null);
          }
          else if(value instanceof Number) {
            setLastModelValue(value);
            setSelectedIndex((((Number) value).intValue()));
          }
          else {
            // A non-numeric value such as "abc" throws NumberFormatException here, which the catch
            // below turns into an empty selection. A numeric string such as "3" selects index 3.
            setLastModelValue(Integer.valueOf(value.toString()));
            setSelectedIndex(((Number) getLastModelValue()).intValue());
          }
          setLastValidValue(getLastModelValue());
          break;
        case ITEM:
          // For editable combos, we always assign the value as-is
          ComboBoxModel m = getComboModel();
          if(m instanceof KeyedComboModel) {
            KeyedComboModel kcm = (KeyedComboModel) m;
            // The keyed model decides what the selected value becomes; the value read back, not
            // the argument, is kept, so both remembered values match what the model accepted.
            kcm.setSelectedValue(value);
            setLastModelValue(kcm.getSelectedValue());
            setLastValidValue(getLastModelValue());
          }
          else {
          setLastModelValue(value != null ? value.toString()
            : null);
            setLastValidValue(getLastModelValue());
          // avoid the value being changed intentionally
          this.setSelectedItem(getLastModelValue());
        }
          break;
      }
    }
    catch(Throwable e) {
      // Any failure, including an index out of range, clears the selection and both remembered
      // values, so the combo shows empty rather than a half-applied value.
      this.setSelectedItem(null);
      setLastModelValue(null);
      setLastValidValue(null);
      getLogger().error("Illegal value {} for {}",
          value, valueTypeToString(getValueType()));
    }
    finally {
      valueSetDepth--;
    }
  }

  /**
   * This component does nothing on constraints error yet
   */
  public void notifyConstraintsError() {

  }

  /**
   * @param valueType -
   *          The valueType to set.
   */
  public void setValueType(int valueType) {
    this.valueType = valueType;
  }

  /**
   * Writes the last valid value to the outgoing model
   * 
   */
  public void writeModelValue() {
    // Only the remembered model value is updated here. After this call valueReallyChanged stays
    // false until the selection differs again.
    setLastModelValue(getLastValidValue());
  }

  /**
   * Compares the current model value and incoming value
   * 
   * @return True if the model and the new value are different
   */
  public boolean valueReallyChanged() {
    // Null-safe comparison. A valid value of null with a model value of "A" counts as changed;
    // null with null does not.
    if (getLastValidValue() == null)
      return getLastModelValue() != null;
    else
      return !getLastValidValue().equals(getLastModelValue());
  }

  public static String valueTypeToString(int valueType) {
    switch(valueType) {
      case INDEX:
      return "INDEX";
      case ITEM:
      return "ITEM";
      default:
      return "UNKNOWN";
    }
  }

  /**
   * Returns whether or not there is a problem severity being shown
   * 
   * @return true if the field has a problem
   */
  public Problem getProblemSeverity() {
    return problemSeverity;
  }

  /**
   * Sets the problem severity
   * 
   * @param problemSeverity The problem severity (Error, Warning or Confirmation) Or null if no problem
   */
  protected void setProblemSeverity(Problem problemSeverity) {
    this.problemSeverity = problemSeverity;
  }

  public Color getOriginalColor() {
    return originalColor;
  }

  protected void setOriginalColor(Color originalColor) {
    this.originalColor = originalColor;
  }

  /**
   * Helper method. Indicates whether the field has a problem severity flagged
   * 
   * @return True if the field has a problem severity
   */
  protected boolean hasProblemSeverity() {
    return getProblemSeverity() != null;
  }

  /**
   * Helper method that clears the problem severit, setting it to null.
   */
  protected void clearProblemSeverity() {
    setProblemSeverity((Problem) null);
  }

  /**
   * Implements the marker alert interface wrt. to the framework
   * 
   * @param problem the marking problem
   * @return true is the argument was marked, false otherwise
   */
  public boolean showAsMarked(final Problem2 problem) {
    // Only the first problem is applied. The background from before marking is saved once, so
    // unmarking restores it even after several problems, and later problems while marked are
    // ignored.
    if(!hasProblemSeverity()) {
      setOriginalColor(getBackground());
      setProblemSeverity(problem.getSeverity());
      setBackground(ApplicationConfig.getInstance().getMarkedColor(
          getProblemSeverity()));
      if(getEditor() instanceof AbstractTextField) {
        ((AbstractTextField) getEditor()).setBackground(ApplicationConfig.getInstance().getMarkedColor(problem.getSeverity()));
      }
      // The marker and focus request are deferred to the event thread's next turn, after the
      // current event finishes.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // Show a message box
          ProblemMarker.show(EnumerationComboBox.this, problem, getProblemMarkerPosition());
          // grab back focus
          requestFocus();
        }
      });
    }
    // True when a severity is now held; a problem with a null severity leaves the combo unmarked
    // and returns false.
    return hasProblemSeverity();
  }

  /**
   * Removes the problem severity marker on the field, and hides the message box if visible.
   */
  public void showAsUnmarked() {
    if(hasProblemSeverity()) {
      clearProblemSeverity();
      setBackground(getOriginalColor());
      if(getEditor() instanceof AbstractTextField) {
        ((AbstractTextField) getEditor()).setBackground(getOriginalColor());
      }
      ProblemMarker.hide();
    }
  }
  
  /**
   * Adding items may change the selection inside JComboBox; the depth guard keeps that from being
   * treated as user input.
   */
  @Override
  public void addItem(Object value) {
    try {
    	valueSetDepth++;
    	super.addItem(value);
    }
    finally {
    	valueSetDepth--;
    }
  }
  
  
  public void writeXMLAttributes(XMLWriter writer) {
    // Attributes are written only when set; inhibit-edition appears only when true.
    if(getModelId() != null) {
      writer.writeAttribute("model-id", String.valueOf(getModelId()));
    }
    String compId = SwingUtils.getExportableName(this);
    if(compId != null) {
      writer.writeAttribute("id", compId);
    }
    if(getValueContext() != null) {
      writer.writeAttribute("value-context", getValueContext());
    }
    if(getValueContextOperation() != null) {
      writer.writeAttribute("value-context-operation", getValueContextOperation());
    }
    if(getInhibitEdition()) {
      writer.writeAttribute("inhibit-edition", "true");
    }
  }

  public void writeXML(XMLWriter writer) {
    writer.openTag("combo-box");
    writeXMLAttributes(writer);
    writer.closeEmptyTag();
  }

  /**
   * Returns the value context being used to populate the combo
   * @return the value context
   */
  public String getValueContext() {
    return valueContext;
  }

  /**
   * Sets the value context that the combo box will evaluate to populate its model
   * @param valueContext the value context to set
   */
  public void setValueContext(String valueContext) {
    this.valueContext = valueContext;
  }

  /**
   * Returns the operation expected on the value context before filling the model of the combo
   * @return the operation
   */
  public String getValueContextOperation() {
    return valueContextOperation;
  }

  /**
   * Sets the operation to run on the value context before updating the model of the combo
   * @param valueContextOperation the operation to set
   */
  public void setValueContextOperation(String valueContextOperation) {
    this.valueContextOperation = valueContextOperation;
  }

  /**
   * Returns the component in the form that will get the focus if tab is pressed while having a focus, or <code>null</code>
   * if default focus order is desired
   * @return the next component after "tab", <code>null</code> for default (no intervention needed)
   */
  public FocusableComponent getNextComponent() {
    return nextComponent;
  }

  /**
   * Sets the "next-component" focus order, i.e. the component to focus if "tab" is pressed in this component.
   * @param next the component to set
   */
  public void setNextComponent(FocusableComponent next) {
    nextComponent = next;
  }

  /**
   * Sets the flag saying editing of this component must be inhibited even if the data provider allows it.
   * @param inhibitEdition the inhibit edition flag
   */
  public void setInhibitEdition(boolean inhibitEdition) {
    this.inhibitEdition = inhibitEdition;
    if(inhibitEdition) {
      setEnabled(false);
    }
  }

  /**
   * Updates the accessible name and description of the combo and of its popup.
   * 
   * @param dataEntity the DataModel entity used to fill the combobox contents
   */
  public void updateAccessibilityInfo(Messages messages, DataEntity dataEntity) {
    AccessibleContext ac = getAccessibleContext();
    String name = messages.getLabel(getLocale(), dataEntity);
    ac.setAccessibleName(name);
    String desc = messages.getDescription(getLocale(), dataEntity);
    // A null description leaves the combo's description untouched, but the popup below is still
    // given null.
    if(desc!= null)    ac.setAccessibleDescription(desc);
    try {
      // Relies on the popup being accessible child 0 and its scroll pane being child 0 of that;
      // any other structure ends in the logged exception.
      AccessibleContext popupContext = ac.getAccessibleChild(0) // Get combo popup
        .getAccessibleContext().getAccessibleChild(0) // Get scrollpane
        .getAccessibleContext();
      popupContext.setAccessibleParent(this);
      popupContext.setAccessibleName(name);
      popupContext.setAccessibleDescription(desc);
    }
    catch(Exception e) {
      getLogger().error("Error updating accessibility info for the combo popup", e);
    }
  }

  /**
   * Builds an array with null as first element and the entries from the argument array for the remaining elements
   * 
   * @param originalArray The original Object array
   * @return A new array with null prepended
   */
  private static Object[] prependNull(Object[] originalArray) {
    // Example: [a, b] becomes [null, a, b]; a null array becomes [null]. The leading null gives an
    // empty first choice.
    Object[] newArray;
    if(originalArray != null) {
      newArray = new Object[originalArray.length + 1];
      newArray[0] = null;
      for(int i = 0; i < originalArray.length; i++) {
        newArray[i + 1] = originalArray[i];
      }
    }
    else {
      newArray = new Object[] { null };
    }
    return newArray;
  }

  public void setImportedValue(Object o) {
    importedValue = o;
  }

  /**
   * Updates the imported value translated to the locale language.
   *
   * If the value is empty, this method simply nullifies the translated import.
   *
   * If the property typed by the node has an enumeration, the translated value is the label of the matching enum entry.
   *
   * Otherwise, the translated value is the imported value itself.
   *
   * @param m the message catalog
   * @param t  the property type
   * @throws MissingResourceException if the label of an enum entry is missing
   * @throws InvalidContextException if the label of an enum entry cannot be translated due to a missing message context
   */
  public void updateTranslatedImportedValue(Messages m, RestrictedLengthType t) throws MissingResourceException, InvalidContextException {
    Object v = getImportedValue();
    setTranslatedImportedValue(null); // reset
    if (v!=null) {
      // Without an enumeration the raw value's text is shown.
      if (t.getEnumeration()==null) {
        setTranslatedImportedValue(v.toString());
      } else {
        // The first enum entry whose value equals the import supplies the localized label.
        for (EnumValue el : t.getValues()) {
          if (v.equals(el.getValue())) {
            setTranslatedImportedValue(m.getValueLabel(getLocale(), t.getMessageKey(), el));
            return;
          }
        }
        // An import matching no entry keeps a null translation for restricted types, which also
        // keeps the import popup menu from being offered.
        if (!t.isRestricted()) {
          setTranslatedImportedValue(v.toString());
        }
      }
    }
  }

  public String getTranslatedImportedValue() {
    return translatedImportedValue;
  }

  protected void setTranslatedImportedValue(String v) {
    translatedImportedValue = v;
  }

  public void updateTooltipText(Messages m) {
    if(isImported()) {
      ImportedMessage importedMessage = getImportedMessage();
      if(importedMessage != null) {
        try {
          String message = MessageResolver.resolve(importedMessage, m, getLocale());
          if(message != null) {
            // Messages are wrapped in html so the tooltip renders markup; text already starting
            // with <html> is left as is.
            if(!message.startsWith("<html>")) {
              message = "<html>"+message+"</html>";
            }
            setToolTipText(message);
            return;
          }
        }
        catch(Exception e) {
          getLogger().error("Failed updating the tooltip text", e);
        }
      }
      else if (!(currentEntry instanceof NodeDataModel) ||
               !(((NodeDataModel)currentEntry).getNode() instanceof ConditionalReferenceNode)) {
              // message may be missing for a conditional reference
        getLogger().error("No message found for {}." +
                " This should not happen, there should at least be a default message", getModelId());
      }
    }
    // clear tooltip text
    setToolTipText(null);
  }
  
  /**
   * Retrieves the problem marker position when this field is marked.
   *
   * @return the problem marker position.
   */
  public ProblemMarker.Placement getProblemMarkerPosition() {
    return problemMarkerPosition;
  }
  
  public void setProblemMarkerPosition(ProblemMarker.Placement mp) {
    problemMarkerPosition = mp;
  }
  
  public String getName() {
    // The name comes from NameManager; doGetName gives the plain Swing name.
    return NameResolver.getInstance().resolveName(this);
  }
  
  public String doGetName() {
    return super.getName();
  }

  public String getPreferredPrefix() {
    return null;
  }

  public String getFallbackPrefix() {
    return NamePrefix.COMBOBOX.getPrefix();
  }

  public String toString() {
    return ObjectDescriber.describe(this, "modelId", getModelId(), "context", getValueContext());
  }
  
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    // Alt right-click opens the debug popup; a popup trigger on an enabled combo offers the import
    // transfer; any other click goes to table handling.
    if(SwingUtils.isAltRightClick(e)) {
      SwingUtils.showDebugPopup(this, this, e.getX(), e.getY());
    }
    else if (isEnabled() && e.isPopupTrigger()) {
      JPopupMenu popup = createImportPopupMenu();
      if (popup!=null) {
          requestFocus();
          popup.show(this, e.getX(), e.getY());
      }
    }
    else {
      SwingUtils.handleTableClick(e, this);
    }
  }

  protected JPopupMenu createImportPopupMenu() {
    // The menu exists only when the import can be transferred and has a translated label to show.
    if (isEnabled() && isImportTransferable() && getImportedValue()!=null && getTranslatedImportedValue()!=null) {
      JPopupMenu popup = new JPopupMenu();
      MnemonicMenuItem menuitem = new MnemonicMenuItem(
          new AbstractAction() {
              private static final long serialVersionUID = -7145536189589221239L;

              public void actionPerformed(ActionEvent e) {
                  importTransferValue();
              }
          });
      final String msg = com.calbetra.i18n.Messages.getMessage(getLocale(), "import.context", new Object[] {getTranslatedImportedValue()});
      menuitem.setText(msg);
      popup.add(menuitem);
      return popup;
    }
    else {
      return null;
    }
  }

  protected void importTransferValue() {
    if (isImported() && isImportTransferable()) {
      // setValue already records the imported value as both model and valid value, so listeners
      // are notified here explicitly; the depth guard keeps the action path from doing it.
      setValue(getImportedValue());
      writeModelValue();
      notifyInputValueListeners();
      // call the post import action, if registered
      ISwingAction postImportAction = getPostImportAction();
      if(postImportAction != null && postImportAction.isEnabled()) {
        // Id 1001 is ActionEvent.ACTION_PERFORMED; the post-import action runs only after the
        // value and listeners are updated.
        postImportAction.actionPerformed(
            new ActionEvent(this, 1001, "POST_IMPORT_TRANSFER"));
      }
    }
  }
  
  /**
   * Retrieves the post import action, if a post import action is registered.
   *
   * @return the post import action or <tt>null</tt> if none.
   */
  protected ISwingAction getPostImportAction() {
    if(postImportActionName == null) {
      return null;
    }
    Container parent = getParent();
    while (parent!=null) {
      // The nearest CommandTarget ancestor decides; the search stops there even if it has no
      // action of that name.
      if (parent instanceof CommandTarget) {
        return ((CommandTarget)parent).getAction(postImportActionName);
      }
      parent = parent.getParent();
    }
    return null;
  }
  
  public JPopupMenu populateDebugPopup(JPopupMenu p) {
    SwingUtils.addCopyItems(p , "Model id", getModelId(), "Dip id", getDipId(), "Full DIP id: ", SwingUtils.getQualifiedDipId(this), "Current value", getValue(),
     "Current text", getSelectedItem(),
       "Current value context", getCurrentModelContext(), "Value context attribute", getValueContext(), "Value context operation", getValueContextOperation(), "Last model value", getLastModelValue(), "Last valid value", getLastValidValue(),
       "Editable", isEditable(), "Inhibit edition", getInhibitEdition(), "Mandatory", isMandatory(), "Visible", isVisible(), "Imported", isImported(),
       "Import transferable", isImportTransferable(),
       "Imported message", getImportedMessage(),
       "Imported value", getImportedValue());
    return p;
  }
  
  protected JPopupMenu createDebugPopup(Object v, Object sv) {
    JPopupMenu pop = new JPopupMenu();
    SwingUtils.addCopyItems(pop ,
          "Value", String.valueOf(v),
          "Text", String.valueOf(sv),
          "Class", this.getClass().getName(),
          "Current value context", getCurrentModelContext(),
          "Value context attribute", getValueContext() ,
          "Value context operation", getValueContextOperation(),
          "Last model value", getLastModelValue(), "Last valid value", getLastValidValue(),
          "Editable", isEditable(),
          "Inhibit edition", getInhibitEdition(),
          "Mandatory", isMandatory(),
          "Visible", isVisible(),
          "Imported", isImported(),
          "Import transferable", isImportTransferable(),
          "Imported message", getImportedMessage(),
          "Imported value", getImportedValue());
    return pop;
  }     

  public boolean getInhibitEdition() {
    return inhibitEdition;
  }

  /**
   * Tests if this holder supports the import transfer gesture.
   * 
   * @return <tt>true</tt> if this holder supports the import transfer gesture.
   */
  public boolean isImportTransferable() {
    return importTransferable;
  }
  
  /**
   * Enables this holder to support the import transfer gesture.
   * 
   * @param value <tt>true</tt> to enable the import transfer gesture support.
   */
  public void setImportTransferable(boolean value) {
    importTransferable = value;
  }

  /**
   * Retrieves the imported value.
   * 
   * @return the imported value or <tt>null</tt> if none.
   */
  public Object getImportedValue() {
      return importedValue;
  }
  
  /**
   * Retrieves the imported message.
   * 
   * @return the imported message or <tt>null</tt> if none.
   */
  public ImportedMessage getImportedMessage() {
      return importedMessage;
  }
  
  /**
   * Updates this holder with the new imported value's message.
   * 
   * @param message the new imported value's message.
   */
  public void setImportedMessage(ImportedMessage message) {
      importedMessage = message;
  }

  /**
   * Bookmark to scroll to when opening a help doc.
   *
   * @return a bookmark string
   */
  public String getHelpBookmark() {
    return helpBookmark;
  }

  protected void setHelpBookmark(String helpBookmark) {
    this.helpBookmark = helpBookmark;
  }

  /**
   * File name linked from the [?] help icon
   *
   * @return a file name string
   */
  public String getHelpFileName() {
    return helpFileName;
  }

  protected void setHelpFileName(String helpFileName) {
    this.helpFileName = helpFileName;
  }

  /**
   * Title of the help doc opened by the icon.
   *
   * @return the help title
   */
  public String getHelpTitle() {
    return helpTitle;
  }

  protected void setHelpTitle(String helpTitle) {
    this.helpTitle = helpTitle;
  }


  public Component toComponent() {
    return this;
  }

  //
  // "Only" Swing specific stuff
  //
  /**
   * Hook to implement tab navigation in form and tables.
   */
  protected void processComponentKeyEvent(KeyEvent evt) {
    // A handled help key ends processing before the superclass sees the event.
    if(SwingUtils.handleHelpKey(evt, this)) {
      return;
    }
    // Disabled combos get table key handling; enabled ones get arrow handling before the normal
    // key processing.
    if(!isEnabled()) {
      // do the generic "tab" not editable treatment for tables only.
      SwingUtils.handleTableKey(evt, this);
    }
    else {
      handleArrowKey(evt);
    }
    super.processComponentKeyEvent(evt);
  }

  /**
   * Moves the selection with the UP and DOWN keys on the Mac, Motif and Metal platforms.
   * 
   * @param evt the event to process
   */
  private void handleArrowKey(KeyEvent evt) {
    // don't do anything if already consumed.
    if(evt.isConsumed()) {
      return;
    }
    // update the value according to user action.
    if(!isEnabled()) {
      return;
    }
    // on mac, motif or metal, also handle the UP/DOWN arrow key.
    final boolean behaveLikeMac = LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS;
    final boolean behaveLikeUnix = LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MOTIF || LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.METAL;
    // Only key presses on Mac, Motif or Metal are handled; other look and feels keep their own
    // arrow behavior.
    if((behaveLikeMac || behaveLikeUnix) && KeyEvent.KEY_PRESSED == evt.getID()) {
      // Keypad arrows pass this test but match neither branch below, so they are neither moved nor
      // consumed here.
      if(isNavigationKey(evt.getKeyCode())) {
        if(evt.getKeyCode() == KeyEvent.VK_UP) {
          final int newSelection = getSelectedIndex() - 1;
          // UP at the first item and DOWN at the last item are still consumed, so the key does
          // nothing rather than reaching other handlers.
          if(newSelection >= 0) {
            setSelectedIndex(newSelection);
          }
          // consume event in any case.
          evt.consume();
        }
        else if(evt.getKeyCode() == KeyEvent.VK_DOWN) {
          final int newSelection = getSelectedIndex() + 1;
          if(newSelection >= 0 && newSelection < getItemCount()) {
            setSelectedIndex(newSelection);
          }
          // consume event in any case.
          evt.consume();
        }
      }
    }
  }

  /**
   * Tells whether the keycode corresponds to a combo box navigation key.
   * 
   * @param keyCode the KeyEvent key code.
   * @return <tt>true</tt> if the keyCode is a combo box navigation key.
   */
  private boolean isNavigationKey(int keyCode) {
    return keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_KP_UP
        || keyCode == KeyEvent.VK_KP_DOWN;
  }

  /**
   * Hook to implement focus gained/lost in table actions
   */
  public void processFocusEvent(FocusEvent fe) {
    super.processFocusEvent(fe); // do other stuff before else the table resets the edition
    handleFocus(fe.getID());
  }

  /**
   * Indicate whether this enum must autocomplete . Default if yes.
   */
  public void setAutoComplete(boolean b) {
    autoComplete = b;
  }
  
  /**
   * Indicates if this enum will auto-complete the textual selection. 
   * @return <code>true</code> if this combo must auto-complete textual selection.
   */
  public boolean mustAutoComplete() {
    return autoComplete;
  }

  public void remap(Map<String,String> dictionnary) {
    // Each value is replaced by its mapping when the dictionary has one; otherwise it is kept.
    setModelId((String) MapUtils.getOrDefault(dictionnary, getModelId(), getModelId()));
    setValueContext((String) MapUtils.getOrDefault(dictionnary, getValueContext(), getValueContext()));
    setValueContextOperation((String) MapUtils.getOrDefault(dictionnary, getValueContextOperation(), getValueContextOperation()));
  }
  
  public String getFormatExample() {
    return null;
  }

  protected void setLastModelValue(Object lastModelValue) {
    this.lastModelValue = lastModelValue;
  }

  public Object getLastModelValue() {
    return lastModelValue;
  }

  protected void setLastValidValue(Object lastValidValue) {
    this.lastValidValue = lastValidValue;
  }

  public Object getLastValidValue() {
    return lastValidValue;
  }
  protected void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public boolean isUpdated() {
    return updated;
  }

  protected void setUpdated(boolean updated) {
    this.updated = updated;
  }
  
  public AccessibleContext getAccessibleContext() {
      // Created lazily so the mandatory text is added to the description.
      if (accessibleContext == null) {
          accessibleContext = new AccessibleComboBox();
      }
      return accessibleContext;
  }

  /**
   * Accessible context that adds the mandatory message to the description.
   */
  protected class AccessibleComboBox extends JComboBox.AccessibleJComboBox {
	private static final long serialVersionUID = -5990198574014656064L;

	protected AccessibleComboBox() {
          super();
      }

      public String getAccessibleDescription() {
      	return appendMandatoryDescription(super.getAccessibleDescription());

      }
      
      protected String appendMandatoryDescription(String description) {
        // Example: a description "Country" becomes "Country, " followed by the localized mandatory
        // text; with no description, the mandatory text alone is used.
        if(isMandatory()) {
          if(description!=null) {
      	    description += ", " + com.calbetra.i18n.Messages.getMessage(getLocale(),
              "accessibility.mandatory.description", new Object[]{});
          }      
          else {
            description = com.calbetra.i18n.Messages.getMessage(getLocale(),
                "accessibility.mandatory.description", new Object[]{});

          }
        }
        return description;
      }

  }

  public boolean requestFocusOnInputComponent() {
    if(!isFocusable()) {
      return false;
    }
    // Focus is requested later on the event thread; true means only that a request was queued.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        requestFocusInWindow();
      }
    });
    return true;
  }
  
  public String getDipId() {
    // Looked up lazily and cached; a null result is looked up again on the next call.
    if (dipId == null) {
      dipId = IFDefaultApplication.getInstance().getDipValue(getModelId());
    }
    return dipId; 
  }

  public void setDipId(String dipId) {
    this.dipId = dipId;
  } 

  public void updateDip(Object source, String dipId, List<String> modelIds) {
    SwingUtils.updateDipChain(this, source, dipId, modelIds);
  }
 
  /**
   * Handles the focus events.
   *
   * @param id the focus event id.
   */
  public void handleFocus(int id){
    if (isDipEnabled()) {
      // Gaining focus publishes this combo's DIP id; losing focus clears it.
      if (id == FocusEvent.FOCUS_GAINED){
        updateDip(this, getDipId(), null);
      }
      else if (id == FocusEvent.FOCUS_LOST) {
        updateDip(this, null, null);
      }
    }
  }
  
  /**
   * Calculate the DIP status for this component, cache it and return true if
   * global DIP is enabled.
   * 
   * @return true if global DIP is enabled.
   */
  protected boolean isDipEnabled() {
    // The DIP status is computed once and then reused for the life of the component.
    if (dipEnabled == null) {
      dipEnabled = SwingUtils.getDipStatus(this);
    }
    return Boolean.TRUE.equals(dipEnabled);
  }
  
  /**
   * @return the enumerationNode
   */
  private IEnumerationNode getEnumerationNode() {
    return enumerationNode;
  }
  
  /**
   * @param enumerationNode the enumerationNode to set
   */
  private void setEnumerationNode(IEnumerationNode enumerationNode) {
    this.enumerationNode = enumerationNode;
  }
  
 
}
