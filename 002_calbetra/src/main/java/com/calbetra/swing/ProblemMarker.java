/*
 * Displays a validation problem's text next to the component that flags it, keeping at most one
 * display active through static fields. show reads problemmarker.oncomponent, defaulting to true,
 * to choose between a tooltip popup beside the component and the nearest ProblemArea ancestor.
 * hide disposes of the popup and clears the area, and showPopup calls it first. The popup position
 * is worked out in screen coordinates: it is clamped into the root pane, shifted back inside the
 * enclosing window or internal frame, and finally clamped to the screen. The fields are static and
 * unsynchronized, so calls are expected from one thread, as Swing requires.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.validation.ProblemImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.Popup;
import javax.swing.PopupFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>A helper class that can be used to show/hide the text of a problem
 * close to the component that marks it.
 * </p><p>
 * This class comes with an option that allows displaying the problem at the
 * location of the problem area
 * (see <code>problemmarker.oncomponent</code> in application configuration).
 * </p>
 */
public class ProblemMarker {

  private static Logger logger = 
      LoggerFactory.getLogger(ProblemMarker.class);

  /**
   * The private constructor means only the static members are used.
   */
  private ProblemMarker() {
  }

  public enum Placement {
    TOP,
    BOTTOM;
  }

  /**
   * When non-null, this offset from the source's screen location replaces the default placement.
   */
  private static Point offset = null;
  /**
   * tipBounds and appletBounds are reused across calls rather than reallocated.
   */
  private static Rectangle tipBounds = null;
  /**
   * popup and toolTip are set together in showPopup and cleared together in hide.
   */
  private static Popup popup = null;
  private static JToolTip toolTip = null;
  private static ProblemArea problemArea = null;
  private static Rectangle appletBounds;


  /**
   * Hides a tooltip shown
   * over the component that marks a problem.
   */
  public static void hide() {
    if ( popup != null ) {
      popup.hide();
      popup = null;
      toolTip.getUI().uninstallUI(toolTip);
      toolTip = null;
    }
    if ( problemArea!=null ) {
      problemArea.clear();
      problemArea=null;
    }
  }


  /**
   * <p>Shows the text of the problem <code>p</code> either at the location of the problem area
   * or as a tooltip over component <code>source</code>.
   * The tooltip is shown at a location relative to
   * the location of <code>source</code> as indicated by <code>placement</code>.
   * </p><p>
   * The purpose of this method is to visually relate the tooltip to
   * the <code>source</code> component.
   * </p><p>
   * Can show multiline (HTML) tooltips.
   * </p>
   */

  public static void show( final JComponent source,
                           final Problem2 p,
                           ProblemMarker.Placement placement ) {
    // With the property absent the default is true, so the popup is used unless configuration sets
    // it to false.
    if (ApplicationConfig.getInstance().getBoolean("problemmarker.oncomponent",true)) {
    	showPopup(source, p, placement);
    } else {
    	showInProblemArea(source, p);
    }
    
  }

  protected static void showInProblemArea( final JComponent source,
                           final Problem2 p ) {
	ProblemArea a = SwingUtils.findAncestorOfType(ProblemArea.class, source);
	if (a!=null) {
		// Only a different, previously used area is cleared; if it is the same area, it just
		// receives the new problem.
		if (problemArea!=null && problemArea!=a ) {
			problemArea.clear();
		}
		problemArea=a;
		problemArea.setProblem(p);
	} else {
		// When no area is found nothing is shown, and problemArea keeps its previous value.
		logger.error("The application property {} indicates that the problem text should be displayed in a dedicated area but no {} can be found among the ancestors of the provided component ({}) => we don't know how/where to display the problem text.",
				"problemmarker.oncomponent", ProblemArea.class.getName(), source);		
	}
  }

  protected static void showPopup( final JComponent source,
          final Problem2 p,
          ProblemMarker.Placement placement ) {

      // source must be showing on screen, or AWT's getLocationOnScreen throws
      // IllegalComponentStateException.
      Point sloc = source.getLocationOnScreen();
	  Rectangle scrBounds;
      Point tipLoc = new Point();
      Component viewport = null;
      Dimension dim;
      try {
    	  scrBounds = source.getGraphicsConfiguration().getBounds();
      } catch (Throwable ex) {
	      // If the graphics configuration cannot be read, the default screen size at origin 0,0 is
	      // used instead.
	      dim = Toolkit.getDefaultToolkit().getScreenSize();
	      scrBounds = new Rectangle(0,0,dim.width, dim.height);
      }
      // The previous popup and area are released before toolTip is reassigned.
      hide();
      toolTip = new JToolTip();
      toolTip.setBackground(ApplicationConfig.getInstance().getMarkedColor(p.getSeverity()));
      toolTip.setComponent(source);
      // p must be a ProblemImpl, or this cast throws ClassCastException.
      toolTip.setTipText(((ProblemImpl)p).getText());
      dim = toolTip.getPreferredSize();
      //--- if the tooltip's width doesn't fit inside the root pane
      //--- of the source component, wrap the text of the tooltip
      Dimension d = source.getRootPane().getSize();
      // The wrap width is at most 400. With a 600-wide root pane it is 400; with a 300-wide one it
      // is 300. Wider text is re-rendered as an HTML body of that width and measured again.
      int width = Math.min(400, d.width);
      if(dim.width > width) {
          toolTip.setTipText("<html><body width=\"" + width + "\" marginwidth=\"5\" marginheight=\"5\">"+((ProblemImpl)p).getText() + "</body></html>"); //$NON-NLS-1$ //$NON-NLS-2$
          dim = toolTip.getPreferredSize();
      }

      if ( offset != null ) {
          tipLoc.x = sloc.x + offset.x;
          tipLoc.y = sloc.y + offset.y;
      }
      else {
          // By default the tip sits 20 px right of the source. BOTTOM puts its top one pixel below
          // the source, and TOP puts its bottom two pixels above the source's top.
          tipLoc.x = sloc.x + 20;
          tipLoc.y = sloc.y;
          if ( placement == Placement.BOTTOM ) {
              tipLoc.y += (source.getHeight() + 1);
          }
          else { //--- placement is TOP
              tipLoc.y -= (dim.height + 2);
          }
      }
      Component root = source.getRootPane();
      Point rpLoc = root.getLocationOnScreen();
      // Clamp into the root pane. With rpLoc.x 100, root width 500, tipLoc.x 450 and tip width
      // 200, the overhang is 450+200-100-500 = 50, so x becomes 400 and the tip's right edge meets
      // the root's right edge at 600.
      if ( tipLoc.x < rpLoc.x )
          tipLoc.x = rpLoc.x;
      else
          tipLoc.x -= Math.max((tipLoc.x + dim.width - rpLoc.x - d.width), 0);
      if ( tipLoc.y < rpLoc.y )
          tipLoc.y = rpLoc.y;
      else
          tipLoc.y -= Math.max((tipLoc.y + dim.height - rpLoc.y - d.height), 0);
      if ( tipBounds == null )
          tipBounds = new Rectangle();
      tipBounds.setBounds(tipLoc.x, tipLoc.y, dim.width, dim.height);

      // Both shifts are measured against the bounds already clamped to the root pane.
      int vShift = ProblemMarker.verticalShift(tipBounds, source);
      int hShift = ProblemMarker.horizontalShift(tipBounds, source); 

      // Only positive shifts move the tip. An overflow measured on a tip that sticks out at the
      // top or left can be zero or negative, and then it is ignored here.
      if ( vShift > 0 )
          tipLoc.y -= vShift; 
      if ( hShift > 0 )
          tipLoc.x -= hShift; 

      // The screen clamp comes last, so it overrides the root-pane and window adjustments. A tip
      // wider than the screen is pinned to the screen's left edge.
      if ( tipLoc.x < scrBounds.x ) {
          tipLoc.x = scrBounds.x;
      }
      else {
          if ( (tipLoc.x - scrBounds.x + dim.width) > scrBounds.width ) {
              tipLoc.x = scrBounds.x + Math.max(0, scrBounds.width - dim.width);
          }
      }
      if ( tipLoc.y < scrBounds.y ) {
          tipLoc.y = scrBounds.y;
      }
      else {
          if ( (tipLoc.y - scrBounds.y + dim.height) > scrBounds.height ) {
              tipLoc.y = scrBounds.y + Math.max(0, scrBounds.height - dim.height);
          }
      }

      // The shared PopupFactory takes screen coordinates, which is why every step above works in
      // screen space.
      popup = PopupFactory.getSharedInstance()
                          .getPopup(source, toolTip, tipLoc.x, tipLoc.y);
      popup.show();
  }

  /**
   * Walks up from the source's parent to the first JFrame, JDialog or JWindow and uses its bounds.
   * For a JApplet or JInternalFrame, whose bounds are relative to its parent, the on-screen
   * location is combined with its size instead. Returns 0 if source is null or no such ancestor
   * exists.
   */
  private static int verticalShift(Rectangle tipss, Component source) {

      int shift = 0;
      if ( source == null )
          return shift;
      Container container=source.getParent();

      while ( container!=null ) {
          if ( container instanceof JFrame ||
               container instanceof JDialog ||
               container instanceof JWindow ) {
              shift = verticalOverflow(container.getBounds(), tipss);
              return shift;
          }
          else if ( container instanceof JApplet ||
                    container instanceof JInternalFrame ) {
              if ( appletBounds == null )
                  appletBounds = new Rectangle();
              Point pt = container.getLocationOnScreen();
              appletBounds.setBounds(pt.x, pt.y, container.getBounds().width,
                                     container.getBounds().height);
              shift = verticalOverflow(appletBounds, tipss);
              return shift;
          }
          else {
              container=container.getParent();
          }
      }
      return shift;
  }


  /**
   * Same ancestor walk as verticalShift, measuring overflow on the x axis.
   */
  private static int horizontalShift(Rectangle tipss, Component source) {
	 
      int shift = 0;
      if ( source == null )
          return shift;
      Container container=source.getParent();

      while ( container!=null ) {
          if ( container instanceof JFrame ||
               container instanceof JDialog ||
               container instanceof JWindow ) {
              shift = horizontalOverflow(container.getBounds(), tipss);
              return shift;
          }
          else if ( container instanceof JApplet ||
                    container instanceof JInternalFrame ) {
              if ( appletBounds == null )
                  appletBounds = new Rectangle();
              Point pt = container.getLocationOnScreen();
              appletBounds.setBounds(pt.x, pt.y, container.getBounds().width,
                                     container.getBounds().height);
              shift = horizontalOverflow(appletBounds, tipss);
              return shift;
          }
          else {
              container=container.getParent();
          }
      }
      return shift;
  }


  /**
   * Returns 0 when the inner rectangle fits vertically; otherwise returns how far its bottom
   * passes the outer bottom, plus a 5 px margin. With outer y 0, height 500 and inner y 480,
   * height 40, the result is 480+40-500+5 = 25, and moving up by 25 leaves the bottom at 495.
   */
  private static int verticalOverflow(Rectangle boundsOutside, Rectangle boundsInside) {
      int yinside = boundsInside.y;
      int height = boundsInside.height;
      final int offset = 5;
      int overflow = 0;

      if ( (yinside >= boundsOutside.y) &&
           ((yinside + height) <= (boundsOutside.y + boundsOutside.height)) ) {
          return 0;
      }

      overflow = boundsInside.y + (boundsInside.height - 
                                                  (boundsOutside.y+ boundsOutside.height)) + offset;
      return overflow;

  }
  
  /**
   * Horizontal counterpart of verticalOverflow. With outer x 0, width 800 and inner x 700, width
   * 150, the result is 700+150-800+5 = 55.
   */
  private static int horizontalOverflow(Rectangle boundsOutside, Rectangle boundsInside) {
      int xinside = boundsInside.x;
      int width = boundsInside.width;
      final int offset = 5;
      int overflow = 0;

      if ( (xinside >= boundsOutside.x) &&
           ((xinside + width) <= (boundsOutside.x + boundsOutside.width)) ) {
          return 0;
      }

      overflow = boundsInside.x + (boundsInside.width - 
                                                  (boundsOutside.x+ boundsOutside.width)) + offset;
      return overflow;

  }

}
