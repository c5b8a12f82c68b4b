/*
 * Swing text field base class that keeps one displayed value in step with a data model entity and,
 * optionally, with a dialog value container. Values come in through update(DataEntity), which also
 * applies editability, mandatory, visibility, import and tooltip state, or through setModel,
 * connect and valueChanged according to updateMode. User edits go out on Enter, on focus loss,
 * through internalizeValue and through importValue, each calling writeModelValue and then
 * commitValue. A pending change exists while lastValidValue differs from lastModelValue, and
 * commitValue clears constraintsFailed before notifying listeners so that notifyConstraintsError
 * during that notification is still visible afterwards. Subclasses supply setValue, getValue and
 * text parsing, while paint adds imported, mandatory and tooltip markers.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.FontChangeSettings;
import com.calbetra.core.Commands;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.ColorUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.desktop.naming.NameResolver;
import com.calbetra.logging.DipSource;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.action.ImportedMessage;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.model.IFDialogModel;
import com.calbetra.model.IFValueContainer;
import com.calbetra.model.ValueChangedEvent;
import com.calbetra.model.ValueChangedListener;
import com.calbetra.plaf.macos.MacDefaultKeyAction;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.controller.message.MessageResolver;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.event.InputValueEvent;
import com.calbetra.swing.event.InputValueListener;
import com.calbetra.swing.align.VerticalAlignment;
import com.calbetra.swing.align.Anchor;
import com.calbetra.swing.align.HorizontalAlignment;
import com.calbetra.swing.table.CellContainer;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.ObjectDescriber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public abstract class AbstractTextField extends JTextField 
                                        implements ModelBound, Importable, ValueField, InputFocusable, Debuggable, ActionListener, XmlSerializable, Commands, HelpProvider, NamedComponent, DipComponent, DipSource, IFComponent, ValueChangedListener {

  private static final long serialVersionUID = 1143945653436233310L;
  /**
   * One key action shared by every instance, created by the first constructor that runs on macOS
   * and reused by all later ones.
   */
  private static MacDefaultKeyAction macDefaultAction;

  /**
   * Zero means no limit, because paint only truncates when the value is above zero; setMaxChars
   * also stores it as the document's maxlength property.
   */
  private int    maxChars;    // max chars for text types; used to limit input
  
  /**
   * Key of the bound entity, used for tooltips, help lookups, the dialog value container lookup,
   * the DIP id and the XML model-id attribute.
   */
  private String modelId;
  /**
   * Stored, exported as an XML attribute and remapped, but not otherwise interpreted in this
   * class.
   */
  private String valueContext;
  private String valueContextOperation;

  /**
   * While true, setEditable, setEnabled, setMandatory and setImported force their flag to false,
   * and the overridden foreground colour is not used.
   */
  private boolean inhibitEdition;
  /**
   * Only stored and returned here, for whoever drives focus traversal through the interface.
   */
  private FocusableComponent nextComponent;

  /**
   * Set once by the constructor with no setter; when true, an Enter that passes the constraints
   * check clicks the root pane's default button.
   */
  private boolean fireDefaultOnEnter = true;

  /**
   * Value taken from the field's own text, set through setLastValidValue; writeModelValue copies
   * it into lastModelValue.
   */
  private transient Object lastValidValue;
  /**
   * Value the model is believed to hold; Escape restores it and save pushes it to the container.
   */
  private transient Object lastModelValue;
  /**
   * Value that importValue and the import context menu item apply; update sets imported to true
   * exactly when this is non-null.
   */
  private transient Object importedValue;

  /**
   * Whether the imported value may be applied by the user; it gates importValue, the context menu
   * item and the choice of imported icon.
   */
  private boolean importTransferable;

  private boolean mandatory;

  private boolean imported;

  /**
   * Overridden drives the foreground colour and overridable drives the background; each setter
   * changes colours only when its flag actually changes.
   */
  private boolean overridden;
  private boolean overridable;

  private boolean alwaysDisplayMandatory;

  /**
   * Background saved before focus or problem colouring and written back on focus loss or
   * unmarking.
   */
  private Color originalColor;
  /**
   * Non-null means the field is marked with a problem; hasProblem just tests this.
   */
  private Problem problemSeverity;
  /**
   * Becomes true after the first successful update, so help file, bookmark and title are read from
   * the messages only once.
   */
  private boolean updated;
  private String helpBookmark;
  private String helpFileName;
  private String helpTitle;
  private boolean showTooltipTriangle;
  
  /**
   * Message resolved into the tooltip while the field is imported.
   */
  private ImportedMessage importedMessage;

  /**
   * Looked up again by id on every update and run after a successful import when enabled.
   */
  private ISwingAction importAction;

  private ProblemMarker.Placement problemMarkerPosition = ProblemMarker.Placement.TOP;

  /**
   * Entity from the last update, or null before the first one, in which case
   * getCurrentModelContext returns null.
   */
  private DataModel modelEntity;

  /**
   * Set by notifyConstraintsError or commitValueWith, cleared by commitValue and by the end of
   * actionPerformed.
   */
  private boolean constraintsFailed;
  
  /**
   * Cached DIP id; a subclass may set it directly to skip the application lookup.
   */
  protected String dipId;
  /**
   * Three states: null means not computed yet, which lets isDipEnabled call SwingUtils once and
   * cache the answer.
   */
  protected Boolean dipEnabled;

  /**
   * A HashMap, so the context menu lists these actions in hash order, not in the order they were
   * added.
   */
  private Map<String, Action> contextMenuActions = new HashMap<String, Action>();

  /**
   * The binding of part 001 (IFComponent): the value container of the IFDialogModel and the
   * update mode. When focus traversal is controlled (the default), read-only fields are skipped.
   */
  private transient IFValueContainer modelObject;
  /**
   * Compared against the LOAD, LOAD_SAVE, CONNECT, LOAD_SAVE_NOENABLE and CONNECT_NOENABLE
   * constants of the implemented interfaces; it keeps the int default until setUpdateMode is
   * called.
   */
  private int updateMode;
  private boolean controlFocusTraversable = true;

  /**
   * Same as passing true: Enter may fire the default button.
   */
  public AbstractTextField() {
    this(true);
  }

  public AbstractTextField( boolean fireDefaultOnEnter ) {
    inhibitEdition = false;
    maxChars = 0;

    mandatory = false;
    imported = false;
    overridden = false;
    overridable = false;
    alwaysDisplayMandatory = false;
    
    constraintsFailed = false;

    // Installed before anything else reads the document; setMaxChars later writes the maxlength
    // property into this document.
    setDocument( new FieldDocument() );

    // Computed from the current enabled and editable state, so it starts as the text cursor for an
    // enabled, editable field.
    setCursor(getComponentCursor());
    // JTextField fires an action event on Enter, so registering itself routes Enter to
    // actionPerformed below.
    addActionListener(this);
    this.fireDefaultOnEnter = fireDefaultOnEnter ;
    // platform specific margins and key handling
    if( LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.WINDOWS ) {
      this.setMargin( new Insets( 0, 1, 0, 1 ) );
    } else if( LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS ){
      // on macOS, install the shared default key action
      if( macDefaultAction == null ) {
        macDefaultAction = new MacDefaultKeyAction();
      }
      // Applied to the keymap in use at this point, before the child keymap below is installed.
      getKeymap().setDefaultAction( macDefaultAction );
    }
    // bind the import stroke to the import action
    Keymap keymap = addKeymap( null, getKeymap() );
    keymap.addActionForKeyStroke( IMPORT_VALUE_STROKE, new AbstractAction() {
      private static final long serialVersionUID = -7749178553043165657L;

      @Override
      public void actionPerformed( ActionEvent e ) {
        // The import stroke takes the same path as the import context menu item.
        importValue();
      }
    });
    setKeymap( keymap );
  }

  /**
   * Enter handler. Nothing happens when the text does not count as model bound. Otherwise a
   * pending change is written and committed first, then the default button is clicked only if no
   * listener called notifyConstraintsError during that commit; for example, a listener rejecting
   * the value keeps the dialog from closing.
   */
  @Override
  public void actionPerformed( ActionEvent event ) {
    if( this.isModelBound() ) {
      // only commit this change if the field value differs from what the model knows
      if( hasUncommittedChange() ) {
        writeModelValue();
        commitValue();
      }

      // fire the default button unless the constraints failed
      if( isFireDefaultOnEnter() && !isConstraintsFailed() ) {
        JRootPane rootPane = getRootPane();
        if( rootPane != null ) {
          JButton defaultButton = rootPane.getDefaultButton();
          if( defaultButton != null ) {
            defaultButton.doClick();
          }
        }
      }
      // Cleared so that the next Enter starts without a stale failure.
      setConstraintsFailed(false);
    }
  }
  
  @Override
  public void addInputValueListener(DataListener f) {
    // Stored in the JComponent listener list keyed by class, so these listeners stay apart from
    // the InputValueListener ones that fireInputChanged walks.
    listenerList.add(DataListener.class, f);
  }
  
  @Override
  public void addInputValueAttemptListener(ValueListener c) {
    listenerList.add(ValueListener.class, c);
  }

  /**
   * The order matters: the flag is cleared before listeners run, so a notifyConstraintsError
   * raised while they run survives for callers such as actionPerformed and internalizeValue to
   * read.
   */
  protected void commitValue() {
    setConstraintsFailed(false);
    SwingUtils.fireValueChanged(this, this, listenerList);
    fireInputChanged();
  }

  /**
   * Sets the failed flag before sending the given value to the listeners; no caller in this class
   * uses it.
   */
  protected void commitValueWith(Object newValue) {
    setConstraintsFailed(true);
    SwingUtils.fireValueEvent(this,this,listenerList,newValue);
  }

  /**
   * hook method to specify contextmenus for this component. Will be called
   * just before the context popup is displayed to let the component create a 
   * fresh and up-to-date menu instance.
   */
  protected javax.swing.JPopupMenu createPopupMenu() {
    // Built fresh on every popup so the import item reflects the current imported value and
    // editability.
    JPopupMenu menu = new EditContextMenu();
    // Checks the imported value rather than the imported flag; after update both agree, because
    // the flag is derived from the value.
    if( isEditable() && isImportTransferable() && getImportedValue() != null ){
      MnemonicMenuItem item = new MnemonicMenuItem( new AbstractAction(){
          private static final long serialVersionUID = -8869590412153243080L;

          @Override
          public void actionPerformed( ActionEvent e ) {
            importValue();
          }
       });
      // The label embeds the imported value as formatted by formatValue, so a null value never
      // reaches this point.
      item.setText( com.calbetra.i18n.Messages.getMessage( getLocale() ,
                                                        "import.context",
                                                        new Object[]{ formatValue( getImportedValue() ) } ) );
      menu.add( item );
    }

    if (this instanceof JTextComponent){
      // Inside a ModelTable the direct parent is the row's CellContainer, which is why the
      // grandparent is tested and the parent is cast below.
      Container componentContainer = (((JTextComponent) this).getParent()).getParent();
      if (componentContainer instanceof ModelTable) {
        int footerRowCount = ((ModelTable) componentContainer).getFooterRowCount();
        int tableRowCount = ((ModelTable) componentContainer).getRowCount()  ;
        int rowIndex = ((ModelTable) componentContainer).indexOfRowComponent((CellContainer) getParent());
        // An empty menu is shown if the JTextComponent is in the last row of a table
        // whose footer row count == 1
        if (footerRowCount == 1 && tableRowCount == rowIndex + 1 ){
          // Example: with one footer row and 5 rows, the field in row index 4 gets an empty menu,
          // which also drops the import item built above.
          return  new EditContextMenu();
        }
      }
    }

    Map<String, Action> map = getContextMenuActions();
    Iterator<String> iterator = map.keySet().iterator();

    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      // Looks the key up in the same map that is being iterated, so each registered action gets
      // one item.
      Action action_ = (Action) getAction(key);
      JMenuItem item = new MnemonicMenuItem(action_);

      // always force left alignment
      item.setHorizontalAlignment(SwingConstants.LEFT);
      menu.add(item);
    }
    return menu;
  }

  protected Map<String, Action>  getContextMenuActions() {
    return contextMenuActions;
  }
  
  public Action getAction(String key) {
    return (Action)contextMenuActions.get(key);
  }

  @Override
  public JPopupMenu populateDebugPopup(JPopupMenu menu) {
    // Alt-right-click debug menu: label and value pairs that SwingUtils turns into copy items
    // showing the binding, cached values and flags.
    SwingUtils.addCopyItems(menu,
            "Model id", getModelIdLabel(),
            "Dip id", getDipId(),
            "Full DIP id: ", SwingUtils.getQualifiedDipId((DipComponent) this),
            "Current value context", getCurrentModelContext(),
            "Value context attribute", getValueContext(),
            "Value context operation", getValueContextOperation(),
            "Last model value", getLastModelValue(),
            "Last valid value", getLastValidValue(),
            "Overridable", Boolean.valueOf(isOverridable()),
            "Editable", Boolean.valueOf(isEditable()),
            "Inhibit edition", Boolean.valueOf(getInhibitEdition()),
            "Max. chars", Integer.valueOf(getMaxChars()),
            "Mandatory", Boolean.valueOf(isMandatory()),
            "Visible", Boolean.valueOf(isVisible()),
            "Imported", Boolean.valueOf(isImported()),
            "Import transferable", Boolean.valueOf(isImportTransferable()),
            "Imported message", getImportedMessage(),
            "Imported value", getImportedValue(),
            "Post-import transfer action", getImportAction());
    return menu;
  }

  /**
   * Get the model id label for this field
   */
  protected String getModelIdLabel() {
    return getModelId();
  }
  
  protected void importValue(){
    // Importing requires an editable field, the imported flag and transferability. The value is
    // applied, cached as the model value and committed before the post-import action runs, and that action runs
    // only if present and enabled.
    if( isEditable() && isImported() && isImportTransferable() ){
      // Commits even when the imported value equals the current model value, because no
      // pending-change check is made here.
      setValue( getImportedValue() );
      writeModelValue();
      // commit imported value
      commitValue();
      ISwingAction importAction = getImportAction();
      if( importAction != null && importAction.isEnabled() ) {
        importAction.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "POST_IMPORT_TRANSFER" ) );
      }
    }
  }


  /**
   * Help ids are held by HelpManager, not by the field; setHelpId stores them there.
   */
  public String getHelpId() {
    return HelpManager.getHelpId( this );
  }

  /**
   * Uses the preferred size as minimum size when the field relies on its
   * number of columns.
   */
  @Override
  public Dimension getMinimumSize() {
    // if there are a designated about of columns, then use the
    // preferred size
    if( getColumns() > 0 ) {
      // For example, a field with 10 columns cannot be shrunk below its preferred width by a
      // layout manager.
      return getPreferredSize();
    }
    // else return the size otherwise computed
    else {
      return super.getMinimumSize();
    }
  }

  @Override
  public String getModelId() {
    return this.modelId;
  }

  /**
   * Returns false only when a pending change was committed and a listener flagged a constraint
   * error; text that is not model bound, or no pending change, returns true without writing
   * anything.
   */
  @Override
  public boolean internalizeValue() {
    // push out any pending edits to the model
    if( isModelBound() && hasUncommittedChange() ) {
      writeModelValue();
      commitValue();
      return !isConstraintsFailed();
    }
    return true;
  }

  /**
   * Overridden to prevent readonly fields with no content from being focusable
   */
  @Override
  public boolean isFocusable() {
    // With control off, the field is focusable whenever it is enabled, whatever the editable state
    // or focusable property.
    if( !controlFocusTraversable ){
      return isEnabled();
    }
    if( !isEditable() ){
      // Read-only and empty means focus would land on nothing useful, so traversal skips it.
      if( getText() == null || getText().length()==0 ) {
        return false;
      }
    }
    return isEnabled() && super.isFocusable();
  }
  
  @Override
  public boolean isMandatory() {
    // Mandatory either by its own flag or by the bound dialog value container.
    return this.mandatory || (modelObject != null && modelObject.isMandatory());
  }
  
  @Override
  public boolean isImported() {
    return this.imported;
  }
  
  @Override
  public void paint( Graphics g ) {
    // Example: with maxChars 5 and text "abcdefg" the text becomes "abcde" and this paint is
    // abandoned, leaving the text change to bring about a fresh paint.
    String textValue = getText();
    // cut the text down to the maximum number of characters
    if ( textValue != null && getMaxChars() > 0 ) {
      if( textValue.length() > getMaxChars()  ) {
        setText( textValue.substring( 0, getMaxChars() ) );
        return;
      }
    }
    super.paint( g );

    // only add decorations if the text field is enabled
    if( isEnabled() ){
      // add marker sign for imported value
      boolean hasText = TextUtils.hasText( textValue );
      // Becomes true when the imported icon was painted in a way that rules out the mandatory
      // sign; isMandatorySignAllowed decides from it.
      boolean skip = false;
      HorizontalAlignment importedSignAlign = null;
      int importedIconWidth = 0;
      if( isImported() && SwingUtils.isImportedSignAllowed( hasText ) ) {
        // The imported icon goes on the side opposite the text alignment, so it does not cover the
        // text start.
        importedSignAlign = HorizontalAlignment.forAlignment( getHorizontalAlignment() ).opposite();
        // The icon variant tells whether the imported value can be applied here.
        Icon icon = ApplicationConfig.getInstance().getImportedIcon( (isEditable() && isImportTransferable()) );
        skip = SwingUtils.paintIconAligned(this, importedSignAlign,VerticalAlignment.CENTER, icon, 3, 0, g );
        if(icon!=null){
          importedIconWidth = icon.getIconWidth();
        }
      }
      // add mandatory field sign
      boolean mandatorySign = SwingUtils.isMandatorySignAllowed( skip ) && isMandatory();
      if( mandatorySign ){
        // Even when mandatory and allowed, the sign is shown only over text or when
        // alwaysDisplayMandatory is set.
        mandatorySign = hasText || isAlwaysDisplayMandatory();
      }

      if( mandatorySign ) {
        // The x offset is 4 plus the imported icon width when that icon also sits on the west
        // side; for a 12-pixel icon the sign starts at 16.
        SwingUtils.paintIconWithAlign(this, Anchor.WEST, ApplicationConfig.getInstance().getMandatoryFieldIcon(), 4 + (importedSignAlign==HorizontalAlignment.WEST?importedIconWidth:0), 0, g);
      }

      // Uses the superclass tooltip so the triangle shows even when the window is inactive and
      // getToolTipText below would return null.
      if (isShowTooltipTriangle() && super.getToolTipText() != null) {
        // draw a little red triangle in the top right corner
        Color oldColor = g.getColor();
        g.setColor(Color.RED);
        int sz = 7;
        int w = getSize().width;
        // Corners (w-7,0), (w,0) and (w,7) give a right triangle filling the top right corner.
        int[] xPoints = new int[] { w-sz, w, w };
        int[] yPoints = new int[] { 0, 0, sz };
        g.fillPolygon(xPoints, yPoints, 3);
        // Restores the colour so later painting with the same Graphics is unaffected.
        g.setColor(oldColor);
      }
    }
  }

  /**
   * @return  the alwaysDisplayMandatory
   */
  public boolean isAlwaysDisplayMandatory() {
    return this.alwaysDisplayMandatory;
  }

  /**
   * @param alwaysDisplayMandatory  the alwaysDisplayMandatory to set
   */
  public void setAlwaysDisplayMandatory( boolean alwaysDisplayMandatory ) {
    this.alwaysDisplayMandatory = alwaysDisplayMandatory;
  }

  /**
   * Replaces any action already stored under the same key; the action appears in every later
   * context menu.
   */
  public void setContextMenuAction(String key, Action value) {
    contextMenuActions.put(key, value);
  }

  /**
   * Returns whether this field is bound to a model entity. The fields of part 001 count as bound
   * when their text parses.
   */
  protected boolean isModelBound() {
    // With the default parseFieldText this is always true, so fields that do not override it
    // always commit.
    return parseFieldText();
  }

  /**
   * The fields of part 001 parse their text into the last valid value here and answer whether it
   * is valid.
   */
  protected boolean parseFieldText() {
    return true;
  }

  /**
   * The fields of part 001 show a value here.
   */
  protected void setFieldText(Object value) {
    // Null shows as empty text through formatValue.
    setText(formatValue(value));
  }

  @Override
  protected void processComponentKeyEvent(KeyEvent keyEvent) {
    // Only unmodified key presses are intercepted; releases, typed events and modified strokes go
    // straight to the superclass.
    if (keyEvent.getID() == KeyEvent.KEY_PRESSED && 
        keyEvent.getModifiers() == 0) {
      // escape restores the last model value
      if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
        // Consumed and returned early so the text field itself never sees the Escape.
        keyEvent.consume();
        setValue(getLastModelValue());
        return;
      }
      else if( SwingUtils.handleHelpKey( keyEvent, this ) ) {
        return;
      }
      // process tab and cursor keys for selecting cells in table
      else if( !isEditable() ){
        // Table navigation runs for read-only fields, but the event still continues to the
        // superclass afterwards.
        SwingUtils.handleTableKey( keyEvent, this );
      }
    }
    super.processComponentKeyEvent( keyEvent );
  }

  /**
   * This method handles logic for when the field loses or gains focus.
   */
  @Override
  public void processFocusEvent( FocusEvent fe ) {
    // Read before the superclass handles the event, since focus handling may change the selection.
    int selectionStart = getSelectionStart();
    int selectionEnd   = getSelectionEnd();

    if( fe.getID() == FocusEvent.FOCUS_LOST ) {
      // On focus loss the background returns to the marked colour for the current severity, or to
      // the colour saved on focus gain.
      if (SwingUtils.usesFocusBackground(this)) {
        setBackground(hasProblem() ? 
                               ApplicationConfig.getInstance().getMarkedColor(getProblemSeverity()) : 
                               getOriginalColor());
      }
      
      if( isEditable() && isEnabled() ){
        // push out any pending edits to the model
        if( isModelBound() ){
          if( hasUncommittedChange() ){
            writeModelValue();
            commitValue();
          }
        } else{
          // fields that are not model bound request the focus back later
          SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() {
              requestFocus();
            }
          });
        }
      }
      super.processFocusEvent( fe );
      // restore the previous selection
      if( selectionStart != selectionEnd ){
        setSelectionStart(selectionStart);
        setSelectionEnd(selectionEnd);
      }
    } else {
      super.processFocusEvent( fe );
      if ( fe.getID() == FocusEvent.FOCUS_GAINED ) {
        if ( SwingUtils.usesFocusBackground( this ) ) {
          // A marked field's background is already the problem colour, so it is not saved as the
          // original.
          if( !hasProblem() ){
            setOriginalColor( getBackground() );
          }
          Color color = ApplicationConfig.getInstance().getFocusedColor( !isFocusHighlightEnabled(), getProblemSeverity() );
          // A null colour leaves the background as it is.
          if( color != null ) {
            setBackground( color );
          }
        }
        // Selects everything only if nothing is selected, so a mouse-made selection survives focus
        // gain.
        if ( selectionStart == selectionEnd ) {
          selectAll();
        }

      }
    }

    // now handle a possible help topic focus change for DIP support
    handleFocus( fe.getID() );
  }

  @Override
  public void processMouseEvent( MouseEvent evt ) {
    // The superclass handles the event first, so caret and focus changes from the click are
    // already done.
    super.processMouseEvent( evt );
    
    if (SwingUtils.isAltRightClick(evt)) {
      SwingUtils.showDebugPopup(this,this,evt.getX(),evt.getY());
    }
    else if( isEnabled() && evt.isPopupTrigger()) {
        JPopupMenu menu = createPopupMenu(); 
        if (menu != null) {
          // Focus is requested before showing the menu so menu actions act on this field.
          requestFocus();
          menu.show(this, evt.getX(),evt.getY());
        }    
    }
    else{
      // if this component is part of a table and is not modifiable,
      // we want click to set the table selection
      SwingUtils.handleTableClick( evt, this );
    }
  }


  @Override
  public void removeInputValueListener(DataListener f) {
    listenerList.remove(DataListener.class, f);
  }

  @Override
  public void removeInputValueAttemptListener(ValueListener c) {
    listenerList.remove(ValueListener.class, c);
  }

  @Override
  public void setEditable(boolean editable) {
    // The editable state and cursor change only when the request differs from the current state;
    // with inhibition set the field stays read-only.
    if (editable != isEditable()) {
      if (!getInhibitEdition()) {
        super.setEditable(editable);
      }
      else{
        super.setEditable(false);
      }
      setCursor(getComponentCursor());
    }
    // Runs on every call with the requested flag, so the focusable property follows the request
    // even when nothing else changed.
    setFocusable(editable);
  }

  @Override
  public void setEnabled(boolean f) {
    // As with setEditable, inhibition turns any change request into disabling.
    if (f != isEnabled()) {
      if (!getInhibitEdition()) {
        super.setEnabled(f);
      }
      else{
        super.setEnabled(false);
      }
      setCursor(getComponentCursor());

    }
  }

  @Override
  public Cursor getComponentCursor() {
    // Text cursor only when the user can actually type.
    if( isEnabled() && isEditable() ){
      return Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR );
    }else{
      return Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );
    }
  }

  /**
   * Hook that shows a value through setFieldText.
   */
  protected void applyValue( Object value ) {
    setFieldText( value );
  }

  /**
   * Register a help id for this component
   * @param id
   */
  public void setHelpId( String id ) {
    HelpManager.setHelpId( this, id );
  }

  
  @Override
  public void setMandatory( boolean b ) {
    // Repaints only on a change, because the mandatory sign drawn in paint depends on this flag.
    if( this.mandatory != b ){
      if( !getInhibitEdition() ){
        this.mandatory = b;
      } else{
        this.mandatory = false;
      }
      repaint();
    }
  }
  
  @Override
  public void setImported(boolean selected) {
    // Repaints only on a change, because the imported icon drawn in paint depends on this flag.
    if( this.imported != selected ){
      if( !getInhibitEdition() ){
        this.imported = selected;
      } else{
        this.imported = false;
      }
      repaint();
    }
  }
  
  /**
   * Update the tooltip according to the current context new model value
   */
  @Override
  public void updateTooltipText( Messages ms ) {
    // An imported field shows its resolved import message as HTML; if the message is missing,
    // resolves to null or fails, control falls to the end and the tooltip is cleared.
    if( isImported() ){
      ImportedMessage message = getImportedMessage();
      if (message != null) {
        try {
          String text = MessageResolver.resolve(message, ms, getLocale());
          if (text != null) {
            setToolTipText(TextUtils.toHtml(text));
            return;
          }
        } catch (Exception e) {
          getLogger().error( "Failed updating the tooltip text.", e );
        }
      } else{
        getLogger().error( "No message found for {}. This should not happen, there should at least be a default message", getModelId() );
      }
    } else{
      // A field that is not imported uses the message tooltip for its model id; without a model id
      // the tooltip is cleared.
      String modelId = getModelId();
      if( modelId != null ) {
        setToolTipText( TextUtils.toHtml( ms.getTooltip( getLocale() , modelId ) ) );
        return;
      }
    }
    setToolTipText( null );
  }
                                                              
  protected String formatValue( Object value ) {
    // Null becomes the empty string; anything else uses toString.
    return value == null ? "" : value.toString();
  }

  @Override
  public String getFormatExample() {
    // Null means no format example; subclasses may supply one.
    return null;
  }

  public boolean isUpdated() {
    return this.updated;
  }

  protected void setUpdated( boolean updated ) {
    this.updated = updated;
  }

  /**
   * Updates the UI state of this text field given the state of the model entity.
   */
  @Override
  public void update( DataEntity entity ) {
    // The order matters: overridable takes the entity's editable and enabled values because this
    // field's own state is not updated yet, imported is derived after the imported value is
    // stored, the tooltip reads those import fields, and focusIfNeeded runs after editable,
    // enabled and visible are set. Any exception is logged and the background turns red.
    try {
      modelEntity = (DataModel)entity;
      // initialize all state properties from the entity model properties and updated
      // appearance.
      setOverridable(modelEntity.isOverridable(), modelEntity.isEditable(), modelEntity.isEnabled());
      setOverridden(modelEntity.isOverridden());
      applyEntityData(modelEntity.getType());
      setValue(modelEntity.getValue());
      setEditable(modelEntity.isEditable());
      // The enabled state follows the entity only while this setting allows it.
      if (FontChangeSettings.AllowFontChangeOnEnabling) {
        setEnabled( modelEntity.isEnabled() );  
      }
      setMandatory( modelEntity.isMandatory() );
      setVisible( modelEntity.isVisible() );
      setImportTransferable( modelEntity.isImportTransferable() );
      setImportedMessage(modelEntity.getImportedMessage( getLocale() ));
      setImportedValue( modelEntity.getImportedValue() );
      setImported( getImportedValue() != null );
      updateTooltipText( modelEntity.getContext().getMessages() );
      updateImportAction(modelEntity);
      focusIfNeeded(modelEntity);

      // Shows the beginning of text longer than the visible width.
      setCaretPosition(0);

      if( !isUpdated() ){
        Messages ms = entity.getContext().getMessages();
        if( ms != null ){
          setHelpFileName( ms.getHelpFileName( getModelId(), getLocale() ) );
          setHelpBookmark( ms.getHelpBookmark( getModelId(), getLocale() ) );
          setHelpTitle( ms.getHelpTitle( getModelId(), getLocale() ) );
        }
        setUpdated( true );
      }
      // Last, so on macOS it decides the final background after the colours set by setOverridable
      // and setEditable.
      updateMacBackground();
    } catch( Exception e ) {
      getLogger().error( "Error updating field {}", getModelId(), e);
      setBackground( Color.red );
    }
  }

  private void updateMacBackground() {
    // On macOS, editable and enabled fields get the override or default background; all others get
    // a fixed light grey.
    if (LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS) {
      if (isEditable() && isEnabled()) {
        if (isOverridable() && getOverrideBackground() != null) {
          setBackground( getOverrideBackground() );
        }
        else {
          setBackground( ColorUtils.getDefaultBackground() );
        }
      }
      else {
        setBackground( new Color(240, 240, 240) );
      }
    }
  }

  /**
   * Walks up from the field. At the first ancestor that is a CardNameProvider, the first visible
   * card decides: focus is requested only if that card is this field's branch or its card name is
   * the string "null", and the walk ends either way. Without such an ancestor the field simply
   * requests focus.
   */
  private void focusIfNeeded( DataModel model ) throws InvalidContextException {
    if( !model.isFocusRequested() ) {
      return;
    }
    if (!this.isVisible()) {
      return;
    }
    if ( getInhibitEdition() ) {
      return;
    }
    if( isEnabled() && isEditable() ){
      // within a card container, only take the focus if this field's card is the first visible one
      Container container = this;
      while( container != null ){
        Container parent = container.getParent();
        if( parent instanceof CardNameProvider ){
          Container card = parent;
          Component[] components = card.getComponents();
          for( Component component : components ){
            if( component.isVisible() ){
              if( container.equals( component ) || ((CardNameProvider)card).getCardNameFor(component).equals("null") ){
                requestFocusInWindow();
              } 
              return;
            }
          }
        }
        container = parent;
      }
      requestFocusInWindow();
    }
  }

  /**
   * Update local field information with new data returned by updated query.
   */
  protected void applyEntityData( DataType data ) {
    // Hook; by default it applies the data type's text filter to this field.
    SwingUtils.applyTextFilter( this, data );
  }

  @Override
  public void setModelId( String id )  {
    this.modelId = id;
    // Also registers the id through SwingUtils, so the id stays in step with whatever that helper
    // keeps.
    SwingUtils.setModelId( this, id );
  }

  @Override
  public ModelContext getCurrentModelContext() {
    return this.modelEntity == null ? null : this.modelEntity.getContext().getModelContext();
  }

  @Override
  public void notifyConstraintsError(){
    // Only sets the flag; actionPerformed and internalizeValue read it after their commitValue.
    setConstraintsFailed(true);
  }

  @Override
  public abstract void setValue( Object newValue );

  @Override
  public abstract Object getValue();

  protected boolean hasUncommittedChange() {
    // Null-safe comparison. Example: valid null and model "x" gives true, both null gives false,
    // valid 5 and model 5 gives false.
    if( getLastValidValue() == null ){
      return getLastModelValue() != null;
    }else{
      return !getLastValidValue().equals( getLastModelValue() );
    }
  }
    
  /**
   * Always updates the cached model value; only the CONNECT modes with a bound container also push
   * the value to the container now.
   */
  public void writeModelValue() {
    // the last valid value becomes the last model value
    setLastModelValue( getLastValidValue() );
    // part 001: update modes 3 and 6 write the model value at once
    if( (updateMode == CONNECT || updateMode == CONNECT_NOENABLE) && modelObject != null ) {
      modelObject.setValue( getLastModelValue() );
    }
  }

  /**
   * Part 001: the value container of the model is looked up by the model id. Without a model id
   * it is left as it was.
   */
  @Override
  public void setModel( IFDialogModel model ) {
    if( getModelId() != null ) {
      // The container stays bound until another setModel call with a model id replaces it.
      modelObject = model.getValueContainer( getModelId() );
    }
  }

  /**
   * Must be set before connect; disconnect checks the same value to remove the listener.
   */
  public void setUpdateMode( int mode ) {
    updateMode = mode;
  }

  /**
   * Update modes 1 to 3 copy the enabled state into editability and load the value, 4 and 5 only
   * load the value; 3 and 6 also listen for later model changes. Other modes do nothing.
   */
  @Override
  public void connect() {
    if( modelObject != null ) {
      // LOAD, LOAD_SAVE and CONNECT share the editable copy by falling through to one statement.
      switch( updateMode ) {
        case LOAD:
        case LOAD_SAVE:
        case CONNECT:
          setEditable( modelObject.isEnabled() );
          break;
      }
      if( updateMode >= LOAD && updateMode <= CONNECT_NOENABLE ) {
        setValue( modelObject.getValue() );
      }
      if( updateMode == CONNECT || updateMode == CONNECT_NOENABLE ) {
        // Registered here and removed in disconnect, so the mode must not change between the two
        // calls for the removal to match.
        modelObject.addValueChangedListener( this );
      }
    }
  }

  @Override
  public void disconnect() {
    // Removes the listener only under the same mode test that connect used to add it.
    if( modelObject != null && (updateMode == CONNECT || updateMode == CONNECT_NOENABLE) ) {
      modelObject.removeValueChangedListener( this );
    }
  }

  /**
   * Modes 2 and 5 keep the value in the last model value and push it to the model only here.
   */
  @Override
  public void save() {
    // Read-only fields never push their value back, even in the save modes.
    if( (updateMode == LOAD_SAVE || updateMode == LOAD_SAVE_NOENABLE) && isEditable() && modelObject != null ) {
      modelObject.setValue( getLastModelValue() );
    }
  }

  /**
   * Shows the new model value and, except in update mode 6, follows the enabled state of the
   * model value.
   */
  @Override
  public void valueChanged( ValueChangedEvent ev ) {
    // Model changes reach the field without passing through commitValue, so no input listeners are
    // notified.
    setValue( ev.getNewValue() );
    if( updateMode != CONNECT_NOENABLE ) {
      setEditable( ev.isEnabled() );
    }
  }

  @Override
  public void addInputValueListener( InputValueListener x ) {
    listenerList.add( InputValueListener.class, x );
  }

  @Override
  public void removeInputValueListener( InputValueListener x ) {
    listenerList.remove( InputValueListener.class, x );
  }

  /**
   * The listener added last is notified first.
   */
  protected void fireInputChanged() {
    // The array alternates listener class and listener, which is why the loop steps by 2 and reads
    // the listener at i+1.
    Object[] listeners = listenerList.getListenerList();
    InputValueEvent event = new InputValueEvent( this );
    // Example: for [InputValueListener, A, InputValueListener, B] the loop starts at index 2, so B
    // is notified before A.
    for( int i = listeners.length - 2; i >= 0; i -= 2 ) {
      if( listeners[i] == InputValueListener.class ) {
        ((InputValueListener)listeners[i + 1]).inputValueChanged( event );
      }
    }
  }

  /**
   * False means the field keeps a single-line height in layouts that ask.
   */
  public boolean extendsVertically() {
    return false;
  }

  /**
   * When set (the default), a read-only field is not focusable. When cleared, it is focusable
   * while enabled (part 001's table cells).
   */
  public void setControlFocusTraversable( boolean control ) {
    controlFocusTraversable = control;
  }

  public boolean isOverridden() {
    return this.overridden;
  }

  public void setOverridden( boolean isOverridden ) {
    // Only an actual change touches the foreground, so a field set twice keeps colours applied in
    // between.
    if( isOverridden != this.overridden ){
      // foreground: the override color is only used if edition is not inhibited
      if ( isOverridden && !getInhibitEdition() ) {
        setForeground( OverrideStyle.getForeground() );
      } else {
        setForeground( SystemColor.textText );
      }
      this.overridden = isOverridden;
    }
  }

  /**
   * The editable and enabled arguments come from the caller because the field's own flags may
   * still be stale during update.
   */
  public void setOverridable( boolean b, boolean editable, boolean enabled ) {
    if( this.overridable != b ){
      // background.
      if ( b ) {
        // With no override background the current background is kept unchanged.
        if( getOverrideBackground() != null ) {
          setBackground( getOverrideBackground() );
        }
      } else {
        if( editable && enabled ) {
          setBackground( getDefaultBackground() );
        } else {
          // The look-and-feel inactive text field colour is used for fields that are read-only or
          // disabled.
          setBackground( UIManager.getColor( "TextField.inactiveBackground" ) );
        }
      }
      this.overridable = b;
    }
  }

  /**
   * Hook returning null, which makes setOverridable and the macOS background ignore the override
   * colour.
   */
  protected Color getOverrideBackground() {
    return null;
  }
  
  /**
   * Hook for the background used when an overridable field returns to normal while editable and
   * enabled.
   */
  protected Color getDefaultBackground() {
    return SystemColor.text;
  }
  
  public Color getOriginalColor() {
    return originalColor; 
  }

  protected void setOriginalColor( Color originalColor ) {
    this.originalColor = originalColor;
  }

  public Problem getProblemSeverity() {
    return problemSeverity;
  }

  protected void setProblemSeverity( Problem severity ) {
    problemSeverity = severity;
  }

  protected boolean hasProblem() {
    // This is the only test of marked state; paint, focus colouring and showAsMarked all go
    // through it.
    return getProblemSeverity() != null;
  }

  protected void clearProblemSeverity() {
    setProblemSeverity( (Problem)null );
  }

  @Override
  public boolean showAsMarked( final Problem2 problem ) {
    // Only the first problem marks the field; later calls while marked change nothing and just
    // report true.
    if(!hasProblem()){
      setOriginalColor( getBackground() );
      setProblemSeverity( problem.getSeverity() );
      setBackground(ApplicationConfig.getInstance().getMarkedColor( getProblemSeverity() ));

      // The marker and focus request run later on the event thread, after the current marking pass
      // finishes.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          // add a marker note in the backing container and move focus to the offending field
          ProblemMarker.show(AbstractTextField.this, problem, getProblemMarkerPosition());
          requestFocus();
        }
      });
    }
    // True when a severity is now set; a problem with a null severity leaves the field unmarked
    // and returns false.
    return hasProblem();
  }

  @Override
  public void showAsUnmarked() {
    // Does nothing when unmarked, so the original colour is only restored after a real marking.
    if(hasProblem()){
      clearProblemSeverity();
      setProblemSeverity((Problem)null);
      setBackground( getOriginalColor() );
      ProblemMarker.hide();
    }
  }

  public boolean isFireDefaultOnEnter() {
    return this.fireDefaultOnEnter;
  }

  public void setMaxChars( int maxChars ) {
    this.maxChars = maxChars; 
    // The cast requires the installed document to be an AbstractDocument; the constructor installs
    // a FieldDocument.
    AbstractDocument doc = (AbstractDocument)this.getDocument();
    doc.putProperty("maxlength", new Integer(maxChars));
  }
  
  public int  getMaxChars() {
    return maxChars;
  }

  /**
   * Written as a text field; the fields of part 002 write their own tag.
   */
  @Override
  public void writeXML( XMLWriter writer ) {
    // An empty element whose attributes come from writeXMLAttributes.
    writer.openTag( "text-field" );
    writeXMLAttributes( writer );
    writer.closeEmptyTag();
  }

  public void writeXMLAttributes( XMLWriter writer ) {
    // Each attribute is written only when set; inhibit-edition is written only when true.
    if ( getModelId() != null ) {
      writer.writeAttribute( "model-id", getModelId() );
    }
    String constantID = SwingUtils.getExportableName( this );
    if( constantID != null ){
      writer.writeAttribute( "id", constantID );
    }
    if( this.getValueContext() != null ){
      writer.writeAttribute( "value-context", this.getValueContext() );
    }
    if( this.getValueContextOperation() != null ){
      writer.writeAttribute( "value-context-operation", this.getValueContextOperation() );
    }
    if (getColumns() > 0) {
      writer.writeAttribute("columns", String.valueOf(getColumns()));
    } else {
      // A non-positive column count omits the attribute and prints a warning to standard error
      // instead.
      System.err.println("AbstractTextField: m_columns is <= 0 for " + getModelIdLabel() + "!");
    }
    if (getInhibitEdition()) {
      writer.writeAttribute( "inhibit-edition", "true" );
    }
  }
  
  public void addHighlightPainter(HighlightPainter painter) {
    try {
      // All earlier highlights go, so the field carries at most this one highlight, spanning
      // offset 0 to 0.
      getHighlighter().removeAllHighlights();  
      getHighlighter().addHighlight( 0, 0, painter);
    } catch( BadLocationException e ) {
      e.printStackTrace();
    }
  }

  @Override
  public String getValueContext() {
    return valueContext;
  }

  @Override
  public void setValueContext(String valueContext) {
    this.valueContext = valueContext;
  }

  @Override
  public String getValueContextOperation() {
    return this.valueContextOperation;
  }

  @Override
  public void setValueContextOperation( String newValue ) {
    this.valueContextOperation = newValue;
  }

  @Override
  public FocusableComponent getNextComponent() {
    return nextComponent;
  }

  @Override
  public void setNextComponent(FocusableComponent next) {
    nextComponent = next;
  }

  @Override
  public void setInhibitEdition( boolean inhibit ){
    // Setting true makes the field read-only at once; clearing it does not make the field editable
    // again.
    this.inhibitEdition = inhibit;
    if( inhibit ){
      super.setEditable( false );
    }
  }

  /**
   * update accessibility information on label and component because context
   * may have changed
   */
  @Override
  public void updateAccessibilityInfo( Messages ms, DataEntity de ) {
    AccessibleContext accessContext = getAccessibleContext();
    try {
      // When the label resource is missing, the entity context id becomes the accessible name.
      accessContext.setAccessibleName( ms.getLabel( getLocale() , de ) );
    } catch( MissingResourceException e ) {
      getLogger().error( "Error looking up entity label text for '{}' to set the accessible name.", de.getContext(), e );
      accessContext.setAccessibleName( de.getContext().getId() );
    }
    String tip = ms.getDescription( getLocale() , de );
    // The description is set only when one exists, so an old description stays otherwise.
    if( tip != null ){
      accessContext.setAccessibleDescription( tip );
    }
  }

  public boolean isOverridable() {
    return overridable;
  }
  
  @Override
  public String toString(){
    // Describes the field by model id and value context.
    return ObjectDescriber.describe( this, 
                                                 new Object[]{ "modelId", getModelId(), "context", getValueContext() } );
  }

  @Override
  public String getName(){
    // The visible name comes from NameResolver, while doGetName returns the plain Component name.
    final NameResolver ngl = NameResolver.getInstance();
    return ngl.resolveName(this);
  }

  @Override
  public String doGetName(){
    return super.getName();
  }

  @Override
  public String getPreferredPrefix(){
    return null;
  }

  @Override
  public String getFallbackPrefix(){
    // Prefix used for naming when there is no preferred prefix, which by default there never is.
    return NamePrefix.FIELD.getPrefix();
  }

  public boolean isShowTooltipTriangle() {
    return showTooltipTriangle;
  }

  public void setShowTooltipTriangle(boolean showTooltipTriangle) {
    this.showTooltipTriangle = showTooltipTriangle;
  }

  public boolean isImportTransferable() {
    return importTransferable;
  }

  public void setImportTransferable(boolean importTransferable) {
    this.importTransferable = importTransferable;
  }

  public ImportedMessage getImportedMessage() {
    return importedMessage;
  }
  
  public void setImportedMessage(ImportedMessage importedMessage) {
    this.importedMessage = importedMessage;
  }

  public Object getImportedValue() {
    return importedValue;
  }

  @Override
  public void setImportedValue( Object importedValue ) {
    this.importedValue = importedValue;
  }

  protected void updateImportAction(DataModel model) {
    // Looked up again on each update, so the action follows the entity's current import action id
    // and context.
    importAction = SwingUtils.findAction(this, model.getImportActionId(), model.getContext().getModelContext());
  }

  protected ISwingAction getImportAction() {
    return importAction;
  }

  /**
   * override to avoid showing tool tips when the owner window is not
   * in the front
   */
  @Override
  public String getToolTipText() {
    // Tooltips appear only while the owning window is active; a field outside any window shows
    // none.
    String tip = super.getToolTipText();
    if( tip != null ){
      Window window = SwingUtilities.getWindowAncestor( this );
      if( window != null && window.isActive() ){
        return tip;
      }else{
        return null;
      }
    }
    return tip;
  }

  public ProblemMarker.Placement getProblemMarkerPosition() {
    return problemMarkerPosition;
  }

  @Override
  public void setProblemMarkerPosition(ProblemMarker.Placement position) {
    this.problemMarkerPosition = position;
  }

  @Override
  public boolean getInhibitEdition() {
    return inhibitEdition;
  }

  @Override
  public String getHelpBookmark() {
    return helpBookmark;
  }

  protected void setHelpBookmark( String helpBookmark ) {
    this.helpBookmark = helpBookmark;
  }

  @Override
  public String getHelpFileName() {
    return helpFileName;
  }

  protected void setHelpFileName( String helpFileName ) {
    this.helpFileName = helpFileName;
  }

  @Override
  public String getHelpTitle() {
    return helpTitle;
  }

  protected void setHelpTitle( String helpTitle ) {
    this.helpTitle = helpTitle;
  }

  @Override
  public Component toComponent() {
    return this;
  }

  protected boolean isFocusHighlightEnabled() {
    // Hook passed, inverted, to the focused colour lookup on focus gain.
    return true;
  }
  
  /**
   * Remap any contextual information for this field.
   */
  @Override
  public void remap( Map<String, String> contextsById ){
    // Each id is replaced by its mapped value, or kept when the map has no entry for it.
    setModelId( (String) MapUtils.lookup( contextsById , getModelId(), getModelId() ) );
    setValueContext( (String) MapUtils.lookup( contextsById , getValueContext(), getValueContext() ) );
    setValueContextOperation( (String) MapUtils.lookup (contextsById , getValueContextOperation(), getValueContextOperation() ) );
  }

  public Object getLastValidValue() {
    return lastValidValue;
  }

  protected void setLastValidValue(Object lastValidValue) {
    this.lastValidValue = lastValidValue;
  }

  public Object getLastModelValue() {
    return lastModelValue;
  }

  protected void setLastModelValue(Object lastModelValue) {
    this.lastModelValue = lastModelValue;
  }

  public boolean isConstraintsFailed() {
    return this.constraintsFailed;
  }

  protected void setConstraintsFailed(boolean failed) {
    this.constraintsFailed = failed;
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    // Created lazily and cached in the inherited accessibleContext field.
    if ( accessibleContext == null ) {
      accessibleContext = new AccessibleField();
    }
    return accessibleContext;
  }

  /**
   * Request the default input component within this component to have focus. 
   */
  @Override
  public boolean requestFocusOnInputComponent() {
    // Returns true before focus has moved, since the request runs later on the event thread.
    if( !isFocusable() ) {
      return false;
    }
    SwingUtilities.invokeLater( new Runnable() {
      @Override
      public void run() {
        requestFocusInWindow();
      }
    } );
    return true;
  }

  /**
   * Accessibility context for a generic field
   */
  protected class AccessibleField extends JTextField.AccessibleJTextField {

    private static final long serialVersionUID = 3392123485573010409L;

    protected AccessibleField() {}

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
      AccessibleStateSet set = super.getAccessibleStateSet();

      // remove enabled state if not editable
      if (! AbstractTextField.this.isEditable()) {
        // Read-only fields report as not enabled, even though the component itself may be enabled.
        set.remove(AccessibleState.ENABLED);
      }

      return set;
    }

    /**
     * Adds descriptions for uneditable and mandatory fields to the description.
     */
    @Override
    public String getAccessibleDescription() {
      // Example: base "Name" on a read-only mandatory field becomes the read-only text, then
      // "Name", then the mandatory text, joined by ", ".
      String description = super.getAccessibleDescription();

      if (! AbstractTextField.this.isEditable()) {
        description = prependUneditableDescription(description);
      }

      return appendMandatoryDescription(description);

    }

    protected String appendMandatoryDescription(String originalDescription) {

      if (AbstractTextField.this.isMandatory()) {
        if (originalDescription != null) {
          originalDescription = originalDescription + ", " + com.calbetra.i18n.Messages.getMessage(getLocale() , "accessibility.mandatory.description", new Object [] {});
        } else {
          originalDescription = com.calbetra.i18n.Messages.getMessage(getLocale() , "accessibility.mandatory.description", new Object [] {});
        }
      }

      return originalDescription;

    }

    protected String prependUneditableDescription(String originalDescription) {

      // Checked again here so the method stays correct when called on its own.
      if (! AbstractTextField.this.isEditable()) {
        if (originalDescription != null) {
          originalDescription = com.calbetra.i18n.Messages.getMessage(getLocale() , "accessibility.uneditable.description", new Object [] {}) + ", " + originalDescription;
        } else {
          originalDescription = com.calbetra.i18n.Messages.getMessage(getLocale() , "accessibility.uneditable.description", new Object [] {});
        }
      }
      return originalDescription;
    }

    /**
     * Return an empty String instead of null if there is no selected text.
     */
    @Override
    public String getSelectedText() {
      // Assistive tools get an empty string rather than null when nothing is selected.
      String selectedText = super.getSelectedText();

      if (selectedText == null) {
        return "";
      }

      return selectedText;
    }

    /**
     * Return an empty String instead of null if there is no text.
     */
    @Override
    public String getAtIndex(int part, int index) {
      // Null from the superclass becomes an empty string for the requested part.
      String text = super.getAtIndex(part, index);

      if (text == null) {
        return "";
      }

      return text;
    }

    /**
     * Return an empty String instead of null if there is no text.
     */
    @Override
    public String getAfterIndex(int part, int index) {
      // Null from the superclass becomes an empty string for the requested part.
      String text = super.getAfterIndex(part, index);

      if (text == null) {
        return "";
      }

      return text;
    }
  }

  @Override
  public String getDipId() {
    // Looked up once and cached; a null result is looked up again on each call. Without an
    // application (part 001's fields on their own) there is no DIP id.
    if( dipId == null && IFDefaultApplication.getInstance() != null ) {
      dipId = IFDefaultApplication.getInstance().getDipValue( getModelIdLabel() );
    }
    return dipId;
  }

  @Override
  public void setDipId( String id ) {
    this.dipId = id;
  }

  @Override
  public void updateDip( Object source, String dipId, List<String> qualifiers ) {
    // SwingUtils passes the DIP change along this component's chain with the given source and
    // qualifiers.
    SwingUtils.updateDipChain(this, source, dipId, qualifiers);
  }

  @Override
  public void handleFocus( int eventId ) {
    // Focus gained publishes this field's DIP id, focus lost clears it with null; other event ids
    // are ignored.
    if( isDipEnabled() ) {
      if( eventId == FocusEvent.FOCUS_GAINED ) {
        updateDip( this, getDipId(), null );
      } else if( eventId == FocusEvent.FOCUS_LOST ) {
        updateDip( this, null, null );
      }
    }
  }

  protected boolean isDipEnabled() {
    if( dipEnabled == null ) {
      // A null status from SwingUtils stays uncached and is looked up again next time; only TRUE
      // counts as enabled.
      dipEnabled = SwingUtils.getDipStatus((DipComponent) this);
    }
    return Boolean.TRUE.equals(dipEnabled);
  }

  /**
   * Null until the first update call.
   */
  public DataModel getModelEntity() {
    return modelEntity;
  }
}
