/*
 * Gives a radio button that belongs to an enclosing RadioButtonPanel, which it finds by walking up
 * its parents whenever it needs it. Text set on it may mark a mnemonic with an underscore, which
 * is stripped before display. A click on the already selected button is swallowed, while an
 * alt-right-click opens a debug popup of panel data. On focus gain or loss it passes its dip id up
 * the dip chain, taking that id from the panel unless one was set first.
 */
package com.calbetra.swing;

import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;
import com.calbetra.desktop.naming.NameResolver;
import com.calbetra.logging.DipSource;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.util.ObjectDescriber;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class ModelRadioButton extends JRadioButton
  implements Exportable, AccessibilityAware, RemappableComponent, InputFocusable, DipComponent, DipSource
{
  private static final long serialVersionUID = -1502494371129321638L;

  /**
   * The value this button stands for; it is only stored here, returned by the getter and shown by
   * toString.
   */
  private Object selectedValue;

  protected String dipId;

  /**
   * Null until isDipUpdateEnabled first asks SwingUtils, then cached.
   */
  protected Boolean dipUpdateEnabled;

  public String getHelpId()
  {
    return HelpManager.getHelpId( this);
  }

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
      final int mnIndex = tmp.indexOf( "_");
      // Only the first underscore counts, and only when a character follows it: "Sa_ve" gives
      // mnIndex 2, mnemonic 'v' and text "Save", while "Save_" has mnIndex 4 equal to length minus
      // 1 and is kept as is.
      if( mnIndex != -1 && mnIndex < tmp.length() - 1)
      {
        final char mnemonic = tmp.charAt( mnIndex + 1);
        setMnemonic( mnemonic);
        tmp = tmp.substring( 0, mnIndex) + tmp.substring( mnIndex + 1, tmp.length());
      }
    }
    super.setText( tmp);
  }

  /**
   * Updates the accessibility name from the text of the button. Text may be null; in this case, nothing is done.
   * 
   * @param messages
   */
  @Override
  public void updateAccessibility( final Messages messages)
  {
    final String text = getText();
    if( text != null)
    {
      getAccessibleContext().setAccessibleName( TextUtils.toAccessibleName( text));
    }
  }

  public RadioButtonPanel getRadioPanel()
  {
    RadioButtonPanel rc = null;
    // The nearest RadioButtonPanel ancestor wins, and null is returned when none exists, for
    // example before the button is added to one.
    Container parent = getParent();
    while( parent != null)
    {
      if( parent instanceof RadioButtonPanel)
      {
        rc = (RadioButtonPanel) parent;
        break;
      }
      else
      {
        parent = parent.getParent();
      }
    }
    return rc;
  }

  public void setSelectedValue( final Object selectedValue)
  {
    this.selectedValue = selectedValue;
  }

  /**
   * @return the selectedValue
   */
  public Object getSelectedValue()
  {
    return this.selectedValue;
  }

  @Override
  protected void processMouseEvent( final MouseEvent e)
  {
    // prevent selected radio button from reselecting on mouse click
    if( getRadioPanel() != null && equals( getRadioPanel().getSelectedButton()) && !e.isAltDown()
      && (e.getID() == MouseEvent.MOUSE_CLICKED || e.getID() == MouseEvent.MOUSE_PRESSED))
    {
      // Only pressed and clicked events are swallowed, and only without alt, so releases still
      // reach the superclass and alt-right-click can still open the debug popup on the selected
      // button.
      e.consume();
    }
    else
    {
      super.processMouseEvent( e);
      if( SwingUtils.isAltRightClick( e))
      {
        SwingUtils.showDebugPopup( this, this, e.getX(), e.getY());
      }
    }
  }

  @Override
  public JPopupMenu populateDebugPopup( final JPopupMenu debugPopup)
  {
    final RadioButtonPanel radioPanel = getRadioPanel();
    if( radioPanel == null)
    {
      // The model id lives on the panel, so without a panel ancestor only this notice is shown.
      debugPopup.add( new JMenuItem( "Could not find associated radio panel, so the model id is unknown"));
    }
    else
    {
      SwingUtils.addCopyItems( debugPopup, "Model id", radioPanel.getModelId(), "Dip id", getDipId(), "Full DIP id: ",
        SwingUtils.getQualifiedDipId( (DipComponent) this), "Current value", radioPanel.getValue(), "Visible",
        Boolean.valueOf( isVisible()));

    }
    return debugPopup;
  }

  @Override
  protected void processKeyEvent( final KeyEvent e)
  {
    // When help handling reports the key as handled, the superclass never sees it; the panel
    // passed may be null when the button has no panel ancestor.
    if( !SwingUtils.handleHelpKey( e, (HelpProvider) getRadioPanel()))
    {
      super.processKeyEvent( e);
    }
  }

  @Override
  protected void processFocusEvent( final FocusEvent e)
  {
    super.processFocusEvent( e);
    // The superclass runs first so the focus change is processed before the dip chain is told.
    handleFocus( e.getID());
  }

  @Override
  public void remap( final Map<String, String> renames)
  {

  }

  @Override
  public String getName()
  {
    return NameResolver.getInstance().resolveName( this);
  }

  @Override
  public String doGetName()
  {
    return super.getName();
  }

  @Override
  public String getPreferredPrefix()
  {
    return null;
  }

  @Override
  public String getFallbackPrefix()
  {
    return NamePrefix.RADIO_BUTTON.getPrefix();
  }

  @Override
  public String toString()
  {
    return ObjectDescriber.describe( this, new Object[] { "selectedValue", this.selectedValue});
  }

  @Override
  public boolean requestFocusOnInputComponent()
  {
    if( !isFocusable())
    {
      // Not focusable, so we're done.
      return false;
    }
    // The focus request is deferred to the event queue, so true means only that a request was
    // scheduled, not that focus was gained.
    SwingUtilities.invokeLater( new Runnable()
    {
      @Override
      public void run()
      {
        requestFocusInWindow();
      }
    });

    return true;
  }

  @Override
  public void handleFocus( final int eventId)
  {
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

  @Override
  public String getDipId()
  {
    if( this.dipId == null)
    {
      // The id is taken from the panel and cached once non-null; without a panel it stays null and
      // is looked up again on the next call.
      final RadioButtonPanel panel = getRadioPanel();
      if( panel != null)
      {
        this.dipId = panel.getDipId();
      }
    }
    return this.dipId;
  }

  @Override
  public void setDipId( final String dipId)
  {
    // Set the dip id, only if it did not already exist.
    if( this.dipId == null)
    {
      // Once an id is held, whether set earlier or cached from the panel, later calls are ignored.
      this.dipId = dipId;
    }
  }

  @Override
  public void updateDip( final Object updatedComponent, final String dipIdToParent, final List<String> trail)
  {
    SwingUtils.updateDipChain( this, updatedComponent, dipIdToParent, trail);
  }

  protected boolean isDipUpdateEnabled()
  {
    if( this.dipUpdateEnabled == null)
    {
      this.dipUpdateEnabled = SwingUtils.getDipStatus( (DipComponent) this);
    }
    // A null status counts as disabled and is asked for again on the next call.
    return Boolean.TRUE.equals( this.dipUpdateEnabled);
  }
}
