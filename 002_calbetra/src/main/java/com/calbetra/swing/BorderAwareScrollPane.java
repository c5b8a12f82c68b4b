package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.Preferences2;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.util.ObjectDescriber;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Variant of the standard JScrollPane that manages its border. If no scroll bar is present when the
 * property hideBorderIfNoBars is set, an empty border is shown. When the property is reset the saved
 * border is shown again.
 */
public class BorderAwareScrollPane extends JScrollPane
{

  private static final long serialVersionUID = -8995189845386886309L;

  /**
   * Value for the scrollbar unit increment.
   */
  public static final int DEFAULT_SCROLLBAR_UNIT_INCREMENT = 10;

  private boolean hideBorderIfNoBars = false;

  /**
   * If this one is set, the scroll pane itself follows the visibility of its view component.
   */
  private boolean visibilityFollowsComponent = false;

  /** The listener that hides/shows the border. */
  private ChangeListener scrollListener;

  /** The listener that hides/shows the scroll pane. */
  private ComponentListener componentListener;

  /**
   * Saves the border, if the border is currently visible or after the border was made visible again.
   */
  private Border savedBorder;

  /** The border shown while no scroll bar is visible. */
  private Border emptyBorder;

  private boolean borderApplied = false;

  /**
   * Constructor.
   */
  public BorderAwareScrollPane()
  {
    // Both bars scroll 10 pixels per unit step.
    this.getHorizontalScrollBar().setUnitIncrement( DEFAULT_SCROLLBAR_UNIT_INCREMENT);
    this.getVerticalScrollBar().setUnitIncrement( DEFAULT_SCROLLBAR_UNIT_INCREMENT);
  }

  /**
   * Getter.
   * 
   * @return Returns the visibilityFollowsComponent.
   */
  public boolean isVisibilityFollowsComponent()
  {
    return this.visibilityFollowsComponent;
  }

  /**
   * Getter
   * 
   * @return Returns true if the border is not showed if the scroll bars are not visible.
   */
  public boolean isHideBorderIfNoBars()
  {
    return this.hideBorderIfNoBars;
  }

  /**
   * Setter
   * 
   * @param hideBorderIfNoBars.
   */
  public void setHideBorderIfNoBars( final boolean hideBorderIfNoBars)
  {
    // Acts only on a change. Enabling swaps the border at the next viewport change event, not
    // immediately.
    if( hideBorderIfNoBars != this.hideBorderIfNoBars)
    {
      if( hideBorderIfNoBars)
      {
        installScrollListener();
      }
      else
      {
        if( this.borderApplied)
        {
          // Restores the original border only if the empty one is currently shown.
          setBorder( this.savedBorder);
        }
      }
      this.hideBorderIfNoBars = hideBorderIfNoBars;
    }
  }

  /**
   * Setter. When enabled, the component listener is installed; when disabled, the scroll pane is
   * made visible.
   * 
   * @param visibilityFollowsTableComponent.
   */
  public void setVisibilityFollowsComponent( final boolean visibilityFollowsTableComponent)
  {
    if( visibilityFollowsTableComponent != this.visibilityFollowsComponent )
    {
      if( visibilityFollowsTableComponent)
      {
        installComponentListener();
      }
      else
      {
        // The listener stays attached when disabled but ignores events once the flag is false.
        setVisible( true);
      }
      this.visibilityFollowsComponent = visibilityFollowsTableComponent;
    }
  }

  /**
   * Creates the scroll listener if needed and attaches it to the viewport.
   */
  protected void installScrollListener()
  {
    if( this.scrollListener == null)
    {
      this.scrollListener = new ChangeListener()
      {
        @Override
        public void stateChanged( final ChangeEvent event)
        {
          // Only handle event if the flag is set.
          if( isHideBorderIfNoBars())
          {
            // Save border
            if( !BorderAwareScrollPane.this.borderApplied)
            {
              // Re-read on each event while the original border is shown, so a border set
              // meanwhile by callers becomes the one restored later.
              BorderAwareScrollPane.this.savedBorder = getBorder();
            }

            // Hide border if no scroll bar is visible
            if( getVerticalScrollBar().isVisible() || getHorizontalScrollBar().isVisible())
            {
              // Restore border
              if( BorderAwareScrollPane.this.borderApplied)
              {
                setBorder( BorderAwareScrollPane.this.savedBorder);
                BorderAwareScrollPane.this.borderApplied = false;
              }
            }
            else
            {
              // Hide border
              if( !BorderAwareScrollPane.this.borderApplied)
              {
                // borderApplied is set with the swap, so repeated events do not overwrite
                // savedBorder with the empty border.
                setBorder( createEmptyBorder());
                BorderAwareScrollPane.this.borderApplied = true;
              }
            }
          }
        }
      };
    }
    // Retries if listener is not attached.
    attachScrollListener();
  }

  protected void installComponentListener()
  {
    if( this.componentListener == null)
    {
      this.componentListener = new ComponentListener()
      {
        @Override
        public void componentResized( final ComponentEvent event)
        {

        }

        @Override
        public void componentMoved( final ComponentEvent event)
        {

        }

        @Override
        public void componentShown( final ComponentEvent event)
        {
          // Only handle event if the flag is set.
          if( isVisibilityFollowsComponent())
          {
            BorderAwareScrollPane.this.setVisible( true);
          }
        }

        @Override
        public void componentHidden( final ComponentEvent event)
        {
          // Only handle event if the flag is set.
          if( isVisibilityFollowsComponent())
          {
            BorderAwareScrollPane.this.setVisible( false);
          }
        }
      };
    }

    // Retries if listener is not attached.
    attachComponentListener();
  }

  /**
   * Returns the border shown while no scroll bar is visible. Depending on the configuration and the
   * platform, the border is first derived from the saved border.
   * 
   * @return
   */
  protected Border createEmptyBorder()
  {
    String flag = ApplicationConfig.getInstance().getValue( "scrollpane.createEmtyBorder");
    // The bitwise OR evaluates both sides. The border is not derived only on macOS with the flag
    // set to false; emptyBorder then keeps its previous value, which is null at first.
    if( Preferences2.BooleanValues.parse( flag, true)|
      false == LookAndFeelSupport.getPlatform().equals( LookAndFeelSupport.Platform.MACOS))
    {
      this.emptyBorder = SwingUtils.unifyBorder( this.savedBorder, this.emptyBorder, this);
    }
    return this.emptyBorder;
  }

  /**
   * Adds the scroll listener to the viewport if it is not registered there yet.
   * 
   * @return true, if the scroll listener was added.
   */
  protected boolean attachScrollListener()
  {
    final JViewport actualTableViewport = getViewport();
    // The contains check keeps repeated installs from registering the listener twice.
    if( this.scrollListener != null && actualTableViewport != null
      && !MapUtils.contains( this.scrollListener, actualTableViewport.getChangeListeners()))
    {
      actualTableViewport.addChangeListener( this.scrollListener);
      return true;
    }
    return false;
  }

  /**
   * Adds the component listener to the view of the viewport if it is not registered there yet.
   * 
   * @return true, if the component listener was added.
   */
  protected boolean attachComponentListener()
  {
    boolean attached = false;
    final JViewport actualViewport = getViewport();
    if( actualViewport != null)
    {
      final Component registeredComponent = actualViewport.getView();
      // The listener sits on the view, not the viewport, and only installComponentListener()
      // attaches it.
      if( this.componentListener != null && registeredComponent != null
        && !MapUtils.contains( this.componentListener, registeredComponent.getComponentListeners()))
      {
        registeredComponent.addComponentListener( this.componentListener);
        attached = true;
      }
    }
    return attached;
  }

  /**
   * {@inheritDoc}
   * <p>
   * Moves the listeners from the old viewport and attaches the scroll listener to the new one.
   */
  @Override
  public void setViewport( final JViewport viewport)
  {
    final JViewport oldViewport = getViewport();
    // Setting the same viewport again is a no-op. The listeners are taken off the old viewport and
    // its view before the switch.
    if( viewport != oldViewport)
    {
      if( oldViewport != null)
      {
        if( this.scrollListener != null)
        {
          oldViewport.removeChangeListener( this.scrollListener);
        }
        if( this.componentListener != null)
        {
          Component registeredComponent;
          if( (registeredComponent = oldViewport.getView()) != null)
          {
            registeredComponent.removeComponentListener( this.componentListener);
          }
        }
      }
      super.setViewport( viewport);
      // Only the scroll listener is moved to the new viewport; the component listener is not
      // re-attached here.
      attachScrollListener();
    }

  }

  @Override
  public String toString()
  {
    return ObjectDescriber.describe( this, new Object[] { "hideBorderIfNoBars", Boolean.valueOf( this.hideBorderIfNoBars),
      "visibilityAccordingToCompoentsVisibility", Boolean.valueOf( this.visibilityFollowsComponent)});
  }

}
