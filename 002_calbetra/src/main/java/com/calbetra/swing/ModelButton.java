package com.calbetra.swing;

import com.calbetra.core.CommandTarget;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.desktop.naming.NameResolver;
import com.calbetra.logging.DipSource;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.ObjectDescriber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleExtendedComponent;
import javax.accessibility.AccessibleText;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.border.AbstractBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * The model counterpart of JButton. Can handle an icon and a rollover icon given by their names.
 */
public class ModelButton extends JButton
  implements ModelBound, XmlSerializable, RemappableComponent, IdComponent, DipComponent, DipSource
{
  private static final long serialVersionUID = -6182109157900053222L;

  private static Logger logger = LoggerFactory.getLogger( ModelButton.class);

  public static final EnablingMode DEFAULT_ENABLING_MODE = EnablingMode.getDefault();

  public static final int TYPE_AUTOMATIC = 0;

  public static final int SQUARE_BEVEL = 1;

  public static final int ROUNDED_BEVEL = 2;

  public static final int PUSH_BUTTON = 3;

  protected boolean focusTraversable = true;// All buttons are traversable
  protected int macOSButtonType = TYPE_AUTOMATIC;

  private boolean skipWrapperParent = false;

  protected String iconName;

  protected String rolloverIconName;

  protected String modelId;

  private int iconSize = 1;

  private boolean iconReloadable = true;

  protected String valueContext;

  private DataModel modelEntity;

  private String valueContextOperation;

  protected FocusableComponent nextComponent;

  private String id;

  private EnablingMode enablingMode = DEFAULT_ENABLING_MODE;

  /** The enabled state given by the model, regardless of the action state */
  private boolean modelEnabled = true;

  protected String dipId;

  protected Boolean dipUpdateEnabled;

  /**
   * Explicitly sets the Macintosh Look and Feel button type for the button. Does nothing on other platforms.
   * 
   * @param jButton Button to be made Mac OS X style
   * @param macOSX105ButtonType type of the Mac OS X Button. Should be one of TYPE_AUTOMATIC, SQUARE_BEVEL, ROUNDED_BEVEL,
   *          PUSH_BUTTON
   */
  public static void setMacOSButtonType( final JButton jButton, final int macOSX105ButtonType)
  {

    // A null button is ignored; an unknown type is only logged at debug level and leaves the
    // client property as it was.
    if( jButton != null)
    {
      switch( macOSX105ButtonType)
      {
        case TYPE_AUTOMATIC:
          // A null value removes the client property, so the look and feel picks the button style
          // itself.
          jButton.putClientProperty( "JButton.buttonType", null);
          break;
        case SQUARE_BEVEL:
          jButton.putClientProperty( "JButton.buttonType", "square");
          break;
        case ROUNDED_BEVEL:
          jButton.putClientProperty( "JButton.buttonType", "bevel");
          break;
        case PUSH_BUTTON:
          jButton.putClientProperty( "JButton.buttonType", "roundRect");
          break;
        default:
          logger.debug( "Unknown button type {}", macOSX105ButtonType);
      }
    }
  }

  /**
   * Constructor
   */
  public ModelButton()
  {
    super();
  }

  /**
   * Constructor
   * 
   * @param text String
   */
  public ModelButton( final String text)
  {
    super( text);
  }

  /**
   * Constructor
   * 
   * @param action Action
   */
  public ModelButton( final Action action)
  {
    super( action);
  }

  public CommandTarget.Params getActionParams()
  {
    return null;
  }

  @Override
  public Container getParent()
  {
    final Container parent = super.getParent();
    // The wrapper is skipped only while paint() runs under XP style, so painting code sees the
    // wrapper's parent as this button's parent.
    if( this.skipWrapperParent && (parent instanceof ComponentWrapper))
    {
      return parent.getParent();
    }
    return parent;
  }

  @Override
  public void paint( final Graphics g)
  {
    try
    {
      this.skipWrapperParent = LookAndFeelSupport.isXpStyle();
      super.paint( g);
    }
    finally
    {
      // Reset in finally so that getParent() outside painting returns the real parent, even if
      // painting throws.
      this.skipWrapperParent = false;
    }
  }

  /** Gets the help resource id for this component. */
  public String getHelpId()
  {
    return HelpManager.getHelpId( this);
  }

  @Override
  public boolean isFocusTraversable()
  {
    // A false flag overrides whatever the superclass would report.
    if( this.focusTraversable)
    {
      return super.isFocusTraversable();
    }
    else
    {
      return false;
    }
  }

  /**
   * @param focusTraversable whether focus is traversable for the button
   */
  public void setFocusTraversable( final boolean focusTraversable)
  {
    this.focusTraversable = focusTraversable;
  }

  /** Sets the help resource id for this component. */
  public void setHelpId( final String helpId)
  {
    HelpManager.setHelpId( this, helpId);
  }

  @Override
  public void setMnemonic( final int m)
  {
    // Mnemonics are not set on Mac OS
    if( LookAndFeelSupport.getPlatform() != LookAndFeelSupport.Platform.MACOS)
    {
      super.setMnemonic( m);
    }
  }

  @Override
  public void setText( final String text)
  {
    String tmp = text;
    if( tmp != null)
    {
      // Only the first underscore marks a mnemonic; "Sa_ve" shows "Save" with mnemonic 'v', and
      // "a_b_c" shows "ab_c" with mnemonic 'b'.
      final int mnIndex = tmp.indexOf( "_");
      // A trailing underscore, as in "Save_", is kept as text and sets no mnemonic.
      if( mnIndex != -1 && mnIndex < tmp.length() - 1)
      {
        final char mnemonic = tmp.charAt( mnIndex + 1);
        // On macOS the mnemonic is dropped, but the underscore is still removed from the text.
        setMnemonic( mnemonic);
        tmp = tmp.substring( 0, mnIndex) + tmp.substring( mnIndex + 1, tmp.length());
      }
    }
    super.setText( tmp);
  }

  /**
   * Explicitly sets the Mac OS X Look and Feel button type for the button. Does nothing on other platforms.<br>
   * This method is here as a proxy of the static method (@see setMacOSButtonType (JButton, int)).
   * 
   * @param macOSX105ButtonType type of the Mac OS X Button. Should be one of ModelButton.TYPE_AUTOMATIC,
   *          ModelButton.SQUARE_BEVEL, ModelButton.ROUNDED_BEVEL, ModelButton.PUSH_BUTTON
   */
  public void setMacOSButtonType( final int macOSX105ButtonType)
  {
    this.macOSButtonType = macOSX105ButtonType;
    // The value is stored even when it is not a known type, although it is then not applied.
    setMacOSButtonType( this, this.macOSButtonType);
  }

  public int getMacOSButtonType()
  {
    return this.macOSButtonType;
  }

  /** Gets the name of the icon for this button. */
  public String getIconName()
  {
    return this.iconName;
  }

  public String getRolloverIconName()
  {
    return this.rolloverIconName;
  }

  public int getIconSize()
  {
    return this.iconSize;
  }

  /** Sets the name of the icon for that button. */
  public void setIconName( final String iconName)
  {
    this.iconName = iconName;
    updateIcon();
  }

  public void setRolloverIconName( final String iconName)
  {
    this.rolloverIconName = iconName;
    updateRolloverIcon();
  }

  public void setIconSize( final int iconSize)
  {
    this.iconSize = iconSize;
    // Both icons depend on the size, so both are reloaded.
    updateIcon();
    updateRolloverIcon();
  }

  public void setIconReloadable( final boolean iconReloadable)
  {
    this.iconReloadable = iconReloadable;
  }

  protected void updateIcon()
  {
    // When not reloadable, the current icon is kept, even if the name was cleared.
    if( this.iconReloadable)
    {
      String iconPath = null;
      try
      {
        if( this.iconName != null && this.iconName.length() > 0)
        {
          // The path also depends on whether the content area is filled, so toggling that needs a
          // reload to match.
          iconPath = LookAndFeelSupport.getIconPath( this.iconName, this.iconSize, !isContentAreaFilled());
          // A missing resource makes getResource return null; the failure is logged below with the
          // path and the previous icon stays.
          setIcon( new ImageIcon( getClass().getResource( iconPath)));
        }
        else
        {
          setIcon( null);
        }

      }
      catch( final Exception e)
      {
        getLogger().error( "Icon {} not found.", iconPath, e);
      }
    }
  }

  protected void updateRolloverIcon()
  {
    try
    {
      // An empty or null name leaves the current rollover icon in place, and iconReloadable is not
      // consulted here.
      if( this.rolloverIconName != null && this.rolloverIconName.length() > 0)
      {
        setRolloverIcon( new ImageIcon( getClass().getResource(
          LookAndFeelSupport.getIconPath( this.rolloverIconName, this.iconSize, !isContentAreaFilled()))));
      }
    }
    catch( final Exception e)
    {
      getLogger().error( "Failed updating the rollover icon.", e);
    }
  }

  /**
   * Return the unique identifier of the associated data model in the entity manager.
   * 
   * @return String
   */
  @Override
  public String getModelId()
  {
    return this.modelId;
  }

  /**
   * Set the unique identifier of associated data model in the entity manager.
   * 
   * @param modelId New value of property modelId.
   */
  @Override
  public void setModelId( final String modelId)
  {
    this.modelId = modelId;
    SwingUtils.setModelId( this, this.modelId);
  }

  /**
   * Return the attribute used to identify the context of the associated dataset.
   * 
   * @return ModelContext
   */
  @Override
  public ModelContext getCurrentModelContext()
  {
    // Null until update() has received a model.
    return this.modelEntity == null ? null : this.modelEntity.getContext().getModelContext();
  }

  @Override
  public String getId()
  {
    return this.id;
  }

  @Override
  public void setId( final String id)
  {
    this.id = id;
  }

  @Override
  public void addInputValueListener( final DataListener listener)
  {

  }

  @Override
  public void addInputValueAttemptListener( final ValueListener l)
  {}

  /**
   * A button holds no input value, so the value and validation methods below are fixed answers or
   * no-ops.
   */
  @Override
  public Object getValue()
  {
    return null;
  }

  @Override
  public boolean inputValid()
  {
    return true;
  }

  /**
   * Internalize the component value as an attribute value.
   */
  @Override
  public boolean internalizeValue()
  {
    return true;
  }

  @Override
  public boolean isMandatory()
  {
    return false;
  }

  @Override
  public void removeInputValueListener( final DataListener listener)
  {

  }

  @Override
  public void removeInputValueAttemptListener( final ValueListener l)
  {}

  public void save()
  {

  }

  @Override
  public void setMandatory( final boolean flag)
  {

  }

  @Override
  public void setValue( final Object value)
  {

  }

  @Override
  public void notifyConstraintsError()
  {}

  /** Buttons do not show problems */
  @Override
  public boolean showAsMarked( final Problem2 problem)
  {
    return false;
  }

  @Override
  public void showAsUnmarked()
  {}

  public void writeCommonAttributes( final XMLWriter writer)
  {

    if( getModelId() != null)
    {
      writer.writeAttribute( "model-id", getModelId());
    }

    // The exported id comes from the exportable name, not from the id field.
    final String id = SwingUtils.getExportableName( this);
    if( id != null)
    {
      writer.writeAttribute( "id", id);
    }

    final String valueContext = getValueContext();
    if( valueContext != null)
    {
      writer.writeAttribute( "value-context", getValueContext());
    }

    final String operation = getValueContextOperation();
    if( operation != null)
    {
      writer.writeAttribute( "value-context-operation", getValueContextOperation());
    }

    // icon-size is written only together with icon-name.
    if( this.iconName != null && this.iconName.length() > 0)
    {
      writer.writeAttribute( "icon-name", getIconName());
      writer.writeAttribute( "icon-size", String.valueOf( getIconSize()));
    }

    if( this.rolloverIconName != null && this.rolloverIconName.length() > 0)
    {
      writer.writeAttribute( "rollover-icon-name", getRolloverIconName());
    }

    // Always written, whatever the other attributes.
    writer.writeAttribute( "default-capable", writer.booleanToString( isDefaultCapable()));
  }

  public void writeXMLAttributes( final XMLWriter writer)
  {
    writeCommonAttributes( writer);
  }

  public void writeXMLElements( final XMLWriter writer)
  {

  }

  protected boolean hasXMLElements()
  {
    return false;
  }

  /**
   * Write XML description of this component into a XML writer.
   */
  @Override
  public void writeXML( final XMLWriter writer)
  {
    // A subclass that writes child elements must also return true from hasXMLElements(), or the
    // tag is closed empty and writeXMLElements() is never called.
    writer.openTag( xmlTagName());
    writeXMLAttributes( writer);
    if( hasXMLElements())
    {
      writer.closeStartTag();
      writeXMLElements( writer);
      writer.closeTag( xmlTagName());
    }
    else
    {
      writer.closeEmptyTag();
    }
  }

  /**
   * Returns the XML tag name when writing out the component in an XML stream
   */
  protected String xmlTagName()
  {
    return "button";
  }

  /**
   * Updating button from the model.
   */
  @Override
  public void update( final DataEntity entity)
  {
    try
    {
      // An entity that is not a DataModel fails on this cast before any state changes; the button
      // is then painted red and the error logged.
      this.modelEntity = (DataModel) entity;
      // modelEnabled must be stored before isEnabled() is evaluated, since isEnabled() combines it
      // with the action state.
      this.modelEnabled = this.modelEntity.isEnabled();
      getModel().setEnabled( isEnabled());
      setVisible( this.modelEntity.isVisible());
      updateIcon();
      repaint();
    }
    catch( final Exception ex)
    {
      setBackground( Color.red);
      getLogger().error( "Failed updating the entity:{}", entity, ex);
    }

  }

  @Override
  public boolean isEnabled()
  {
    boolean enabled = super.isEnabled();

    // The model's state counts only in ACTION_AND_MODEL mode; in any other mode the model is
    // ignored.
    if( getEnablingMode() == EnablingMode.ACTION_AND_MODEL)
    {
      enabled &= this.modelEnabled;
    }

    return enabled;
  }

  /**
   * Gets how this button handles its enabled state when associated with an action.
   * 
   * @return
   */
  public EnablingMode getEnablingMode()
  {
    return this.enablingMode;
  }

  /**
   * Sets how this button handles its enabled state when associated with an action. If <code>null</code> the default value
   * is set.
   * 
   * @param enablingMode
   */
  public void setEnablingMode( final EnablingMode enablingMode)
  {
    // Null resets to DEFAULT_ENABLING_MODE, so getEnablingMode() never returns null.
    this.enablingMode = enablingMode == null ? DEFAULT_ENABLING_MODE : enablingMode;
  }

  @Override
  public String getValueContext()
  {
    return this.valueContext;
  }

  @Override
  public void setValueContext( final String valueContext)
  {
    this.valueContext = valueContext;
  }

  @Override
  public String getValueContextOperation()
  {
    return this.valueContextOperation;
  }

  @Override
  public void setValueContextOperation( final String valueContextOperation)
  {
    this.valueContextOperation = valueContextOperation;
  }

  @Override
  public FocusableComponent getNextComponent()
  {
    return this.nextComponent;
  }

  @Override
  public void setNextComponent( final FocusableComponent nextComponent)
  {
    this.nextComponent = nextComponent;
  }

  @Override
  public boolean getInhibitEdition()
  {
    return false;
  }

  @Override
  public void setInhibitEdition( final boolean b)
  {}

  /**
   * Activates the action. By default transfers the incoming controller to the action. Subclasses may reimplement this
   * method. This base method may set a name in the accessibility context from the action name.
   * 
   * @param controller controller (to be transferred to the action)
   * @param window Window
   */
  public void activateAction( final SwingControllerApi controller, final Window window)
  {
    if( getAction() != null)
    {
      if( getAction() instanceof ISwingAction)
      {
        ((ISwingAction) getAction()).setController( controller);
      }
      // The controller must be non-null whenever an action is set. The action name becomes the
      // accessible name only for skippable controllers.
      if( controller.isSkippable())
      {
        getAccessibleContext().setAccessibleName( (String) getAction().getValue( Action.NAME));
      }
    }
  }

  /*****************************************************************************
   * Update accessibility labels of the imbued component.
   * 
   * @param messages
   * @param model
   ****************************************************************************/
  @Override
  public void updateAccessibilityInfo( final Messages messages, final DataEntity model)
  {
  }

  /*****************************************************************************
   * Update the tooltip text of the component.
   * 
   * @param messages
   ****************************************************************************/
  @Override
  public void updateTooltipText( final Messages messages)
  {
  }

  @Override
  public void setProblemMarkerPosition( final ProblemMarker.Placement positions)
  {
  }

  @Override
  public String getFormatExample()
  {
    return null;
  }

  @Override
  protected void processMouseEvent( final MouseEvent event)
  {
    super.processMouseEvent( event);
    // Normal mouse handling runs first; an alt right-click also opens the debug popup.
    if( SwingUtils.isAltRightClick( event))
    {
      SwingUtils.showDebugPopup( this, this, event.getX(), event.getY());
    }
  }

  @Override
  public void processFocusEvent( final FocusEvent event)
  {
    super.processFocusEvent( event);
    // Focus is processed by Swing before the dip id is pushed or cleared.
    handleFocus( event.getID());
  }

  /*****************************************************************************
   * Adds all the information known by this component into the given popup menu. Subclasses should override this method.
   * 
   * @param popup the popup menu that will contain the information
   ****************************************************************************/
  @Override
  public JPopupMenu populateDebugPopup( final JPopupMenu popup)
  {

    SwingUtils.addCopyItems( popup, "Model id", this.modelId, "Dip id", getDipId(), "Full DIP id: ",
      SwingUtils.getQualifiedDipId( (DipComponent) this), "Action", getAction(), "Command", getActionCommand(),
      "Value context attribute", this.valueContext, "Value context operation", this.valueContextOperation);
    if( !TextUtils.isEmpty( getText()))
    {
      SwingUtils.addCopyItems( popup, "Text", getText());
    }
    if( !TextUtils.isEmpty( getIconName()))
    {
      SwingUtils.addCopyItems( popup, "Icon name", getIconName());
    }
    if( !TextUtils.isEmpty( getRolloverIconName()))
    {
      SwingUtils.addCopyItems( popup, "Rollover icon name", getRolloverIconName());
    }
    SwingUtils.addCopyItems( popup, "Enabling mode", this.enablingMode);

    addDebugItems( popup);

    return popup;
  }

  /**
   * Subclasses may override to add additional menu items to the debug popup.
   * 
   * @param popup
   */
  protected void addDebugItems( final JPopupMenu popup)
  {
  }

  /**
   * Returns an accessibility context for this object. Creates one if it does not exist.
   * 
   * @return the accessiblity context for this object.
   */
  @Override
  public AccessibleContext getAccessibleContext()
  {
    if( this.accessibleContext == null)
    {
      // Created lazily on first access and then reused.
      this.accessibleContext = new AccessibleButtonContext();
    }
    return this.accessibleContext;
  }

  /**
   * Remap component IDs.
   */
  @Override
  public void remap( final Map<String, String> idMap)
  {
    // Each value is replaced by its mapping when one exists and kept otherwise.
    this.id = (String) com.calbetra.desktop.MapUtils.getOrDefault( idMap, this.id, this.id);
    // Goes through setModelId() so that the SwingUtils registration follows the new id.
    setModelId( (String) com.calbetra.desktop.MapUtils.getOrDefault( idMap, this.modelId, this.modelId));
    this.valueContext = (String) com.calbetra.desktop.MapUtils.getOrDefault( idMap, this.valueContext, this.valueContext);
    this.valueContextOperation = (String) com.calbetra.desktop.MapUtils.getOrDefault( idMap, this.valueContextOperation, this.valueContextOperation);
    // The icon fields are assigned directly, so the shown icons change only at the next icon
    // update.
    this.iconName = (String) com.calbetra.desktop.MapUtils.getOrDefault( idMap, this.iconName, this.iconName);
    this.rolloverIconName = (String) com.calbetra.desktop.MapUtils.getOrDefault( idMap, this.rolloverIconName, this.rolloverIconName);
  }

  /**
   * Gets the name of the component, which will not necessarily be the actual name set by setName().
   * 
   * @return The element name of this ModelButton
   */
  @Override
  public String getName()
  {
    // Resolved by NameResolver; doGetName() returns the raw name.
    return NameResolver.getInstance().resolveName( this);
  }

  /**
   * Gets the actual name set by setName() with no other analysis or transformations.
   * 
   * @return The exact name set by setName()
   */
  @Override
  public String doGetName()
  {
    return super.getName();
  }

  @Override
  public String getPreferredPrefix()
  {
    String rc = null;
    if( !TextUtils.isEmpty( getActionCommand()))
    {
      // For the action command "save" this gives the COMMAND prefix followed by "_save"; with no
      // command there is no preferred prefix.
      rc = NamePrefix.COMMAND.getPrefix() + "_" + getActionCommand();
    }
    return rc;
  }

  @Override
  public String getFallbackPrefix()
  {
    return NamePrefix.BUTTON.getPrefix();
  }

  @Override
  public String toString()
  {
    return ObjectDescriber.describe( this, new Object[] { "id", this.id, "modelId", this.modelId, "context", this.valueContext});
  }

  protected DataModel getModelEntity()
  {
    return this.modelEntity;
  }

  @Override
  public String getDipId()
  {
    // Looked up lazily from the model id; a null result is looked up again on the next call.
    if( this.dipId == null)
    {
      this.dipId = IFDefaultApplication.getInstance().getDipValue( getModelId());
    }
    return this.dipId;
  }

  @Override
  public void setDipId( final String dipId)
  {
    this.dipId = dipId;
  }

  @Override
  public void updateDip( final Object updatedComponent, final String dipIdToParent, final List<String> trail)
  {
    SwingUtils.updateDipChain( this, updatedComponent, dipIdToParent, trail);
  }

  @Override
  public void handleFocus( final int eventId)
  {
    // Gaining focus passes this button's dip id to the parent; losing focus passes null to clear
    // it.
    if( isDipUpdateEnabled())
    {
      if( eventId == FocusEvent.FOCUS_GAINED)
      {
        // Focus gained on the component pass to parent this component's dip id.
        updateDip( this, getDipId(), null);
      }
      else if( eventId == FocusEvent.FOCUS_LOST)
      {
        updateDip( this, null, null);
      }
    }
  }

  protected boolean isDipUpdateEnabled()
  {
    if( this.dipUpdateEnabled == null)
    {
      // The status is cached after the first call; a null status counts as disabled and is asked
      // again next time.
      this.dipUpdateEnabled = SwingUtils.getDipStatus( (DipComponent) this);
    }
    return Boolean.TRUE.equals( this.dipUpdateEnabled);
  }

  protected class AccessibleButtonContext extends JButton.AccessibleJButton implements AccessibleText,
    AccessibleExtendedComponent
  {

    private static final long serialVersionUID = -2427509327323012237L;

    /**
     * Constructor
     */
    protected AccessibleButtonContext()
    {
      super();
    }

    /**
     * Returns name of the component.
     * 
     * @return name
     */
    @Override
    public String getAccessibleName()
    {
      String rc = null;
      // An explicitly set name wins; otherwise the button text is used, and the superclass answers
      // only when there is no text.
      if( this.accessibleName != null)
      {
        rc = this.accessibleName;
      }
      else
      {
        if( ModelButton.this.getText() == null)
        {
          rc = super.getAccessibleName();
        }
        else
        {
          rc = TextUtils.toAccessibleName( ModelButton.this.getText());
        }
      }
      return rc;
    }

    /**
     * Returns a description of the component.
     * 
     * @return description
     */
    @Override
    public String getAccessibleDescription()
    {
      final String name = getAccessibleName();// may be null
      final String description = super.getAccessibleDescription();
      // A description equal to the name is dropped, so that it is not announced twice.
      final String localizedDescription =
        name != null && name.equals( description) ? null : description;

      // A mnemonic of 0 means none; otherwise this gives the localized shortcut label followed by
      // " alt " and the mnemonic character.
      final String shortcut =
        ModelButton.this.getMnemonic() == 0 ?
          null : com.calbetra.i18n.Messages.getMessage( getLocale(), "accessibility.keyboard.shortcut", new Object[0]) + " alt "
            + ((char) ModelButton.this.getMnemonic());
      // With both parts this gives "description, shortcut"; with one part, that part alone; with
      // neither, null.
      final String rawResultingDescription =
        localizedDescription != null  && shortcut != null ? localizedDescription + ", " + shortcut
          : localizedDescription == null ? shortcut : localizedDescription;

      return rawResultingDescription;
    }

  } // end of inner class AccessibleButtonContext

  /**
   * Border that draws a rectangle around the component when it has keyboard focus.<br>
   * The color of the rectangle depends on the platform.
   */
  public static class FocusBorder extends AbstractBorder
  {

    private static final long serialVersionUID = -232730045052463316L;

    @Override
    public void paintBorder( final Component component, final Graphics g, final int x, final int y, final int width, final int height)
    {
      // Draws only while the component has focus; width - 1 and height - 1 keep the rectangle
      // inside the bounds.
      if( component.hasFocus())
      {
        g.setColor( LookAndFeelSupport.getPlatform() == LookAndFeelSupport.Platform.MACOS ? SystemColor.controlHighlight : SystemColor.textHighlight);
        g.drawRect( x, y, width - 1, height - 1);
      }
    }

  }
}
