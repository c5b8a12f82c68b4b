package com.calbetra.progress;

import com.calbetra.util.ObjectDescriber;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.RootPaneContainer;

/**
 * Shows the glass pane of a root pane container with a wait cursor while
 * progress requests are outstanding.
 */
public class GlassPaneProgressIndicator implements ProgressIndicator {

  private boolean inProgress = false;
  /**
   * Number of start calls not yet matched by stop. The display is restored only when this returns
   * to zero.
   */
  private int requestCount = 0;
  private RootPaneContainer rootContainer;
  /**
   * The glass pane's state before the first start. endProgress restores it, so a pane that was
   * already visible stays visible.
   */
  private Cursor savedCursor;
  private boolean savedVisibility;

  public GlassPaneProgressIndicator(RootPaneContainer a_rpContainer) {
    rootContainer = a_rpContainer;
  }

  protected Component glassPane() {
    return rootContainer != null ? rootContainer.getGlassPane() : null;
  }

  @Override
  public synchronized boolean start() {
    // The count grows even while already in progress, so nested starts each need their own stop.
    ++requestCount;
    boolean rtnVal;
    if (!inProgress) {
      rtnVal = beginProgress();
    } else {
      rtnVal = false;
    }
    return rtnVal;
  }

  protected synchronized boolean beginProgress() {
    boolean rtnVal = false;
    if (!inProgress) {
      inProgress = true;
      Component pane = glassPane();
      // With no container or glass pane nothing is shown, but the call still reports true so that
      // start and stop keep pairing.
      if (pane != null) {
        savedVisibility = pane.isVisible();
        savedCursor = pane.getCursor();

        pane.setVisible(true);
        pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      rtnVal = true;
    }
    return rtnVal;
  }

  @Override
  public synchronized boolean stop() {
    --requestCount;
    boolean rtnVal;
    if (inProgress && requestCount == 0) {
      rtnVal = endProgress();
    } else {
      rtnVal = false;
    }
    return rtnVal;
  }

  protected synchronized boolean endProgress() {
    boolean rtnVal = false;
    // The condition is checked again under the lock before restoring.
    if (inProgress && requestCount == 0) {
      inProgress = false;
      Component pane = glassPane();
      if (pane != null) {       
        pane.setVisible(savedVisibility);
        pane.setCursor(savedCursor);
      }
      rtnVal = true;
    }
    return rtnVal;
  }
  
  @Override
  public String toString() {
    String rtnStr = ObjectDescriber.describe(this, new Object[] {
     "inProgress", Boolean.valueOf(inProgress), //$NON-NLS-1$
     "requestCount", Integer.valueOf(requestCount) //$NON-NLS-1$
    });
    return rtnStr;
  }

}
