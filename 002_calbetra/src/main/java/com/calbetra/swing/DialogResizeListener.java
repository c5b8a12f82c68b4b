package com.calbetra.swing;

import com.calbetra.desktop.LookAndFeelSupport;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Holds a dialog's width and/or height at a target size when it is resized, packing it again and
 * restoring the target.
 */
public class DialogResizeListener extends ComponentAdapter {

  protected JDialog dialog;
  protected Dimension targetSize;
  protected boolean resizeWidth;
  protected boolean resizeHeight;
  protected boolean onlyGrow;
  protected boolean enabled = true;

  // Manage recursion in resizing
  private boolean resizing = false;

  // Size of the dialog's screen, less the screen insets
  private Dimension availableSize;

  private boolean manageMinimum = true;

  public DialogResizeListener(JDialog dialog, boolean resizeWidth,
      boolean resizeHeight, boolean onlyGrow, boolean computeInitialSize) {
    this(dialog, resizeWidth, resizeHeight, onlyGrow, computeInitialSize, true);
  }

  /**
   * Constructs a DialogResizeListener to handle automatic pack() on resizing a JDialog.
   *
   * @param dialog A JDialog with components to layout.
   * @param resizeWidth The width should be held to the target size
   * @param resizeHeight The height should be held to the target size
   * @param onlyGrow Only dimensions below the target size are corrected
   * @param computeInitialSize If true, pack the dialog and use its size as the target size.
   *                           Also adjusts the size based on the IFDialog.FillMode.
   * @param manageMinimum If false, the minimum size of the dialog is set to the target size
   */
  public DialogResizeListener(
      JDialog dialog, boolean resizeWidth, boolean resizeHeight, boolean onlyGrow, boolean computeInitialSize, boolean manageMinimum) {
    this.dialog = dialog;
    this.resizeWidth = resizeWidth;
    this.resizeHeight = resizeHeight;
    this.onlyGrow = onlyGrow;
    this.manageMinimum = manageMinimum;
    if (computeInitialSize) {
      dialog.pack();
      dialog.pack();
      // The target is the packed size, capped at the space available on the screen.
      targetSize = computeTargetSize();

      // Adjust the sizing according to the fill mode.
      if (dialog instanceof IFDialog) {
        IFDialog.FillMode fill = ((IFDialog)dialog).getFillMode();
        if (fill != null) {
          switch (fill) {
            case FILL_HEIGHT:
              targetSize = new Dimension((int) targetSize.getWidth(), getAvailableSize().height);
              break;
            case FILL_WIDTH:
              targetSize = new Dimension(getAvailableSize().width, (int) targetSize.getHeight());
              break;
            // Ends up with the full available width and height.
            case FILL_BOTH:
              // Set height first, then width
              targetSize = new Dimension((int) targetSize.getWidth(), getAvailableSize().height);
              targetSize = new Dimension(getAvailableSize().width, (int) targetSize.getHeight());
              break;
          }
        }
      }

      // Without minimum management the target becomes a hard minimum size.
      if (!this.manageMinimum) {
        dialog.setMinimumSize(targetSize);
      }
    }
  }

  private Dimension getAvailableSize() {
    // Computed once and cached, so later screen changes are not picked up.
    if (availableSize == null) {
      availableSize =  Toolkit.getDefaultToolkit().getScreenSize();

      // Use the bounds of the dialog's screen, less the screen insets
      if (dialog != null) {
        Graphics2D g = (Graphics2D)dialog.getGraphics();
        Insets i = LookAndFeelSupport.getScreenInsets2(g);
        Dimension d = LookAndFeelSupport.getScreenBounds(g).getSize();
        // For example, a 1920x1080 screen with a 40-pixel bottom inset gives 1920x1040.
        availableSize.height = d.height - i.top - i.bottom;
        availableSize.width = d.width - i.left - i.right;
      }
    }

    return availableSize;
  }
  
  public void componentResized(ComponentEvent e) {
    // setSize below fires componentResized again; the resizing flag stops that event from
    // re-entering.
    if (!enabled || resizing) {
      return;
    }
    Dimension newDimension = computeTargetSize();
    // The first resize event with no target only records the current size as the target.
    if (targetSize != null) {
      resizing = true;
      // Resize the width or height as needed
      int width = (int)newDimension.getWidth();
      int height = (int)newDimension.getHeight();

      int dialogWidth = constrainDimension(resizeWidth, width, targetSize.width);
      int dialogHeight = constrainDimension(resizeHeight, height, targetSize.height);
      if ((dialogWidth != width) | (height != dialogHeight)) {
        dialog.pack();
        dialog.pack();

        // Make sure that the previous height and width are respected by forcing them here and revalidating  
        dialog.setSize(dialogWidth, dialogHeight);
        dialog.validate();
      }

      if (dialog instanceof IFDialog) {
        ((IFDialog)dialog).getDipStyler().revalidate();
      }

      // Unlock resize events as soon as this is cleaned up.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          resizing = false;
        }
      });
    } else {
      targetSize = newDimension;
    }
  }

  /**
   * With onlyGrow and a target of 400, a new size of 300 gives 400 and 500 stays 500. Without
   * onlyGrow, a controlled dimension always returns to the target.
   */
  protected int constrainDimension(boolean resize, int newDimension, int oldDimension) {
    if ((!resize) | (onlyGrow && (newDimension >= oldDimension))) {
      return newDimension;
    } else {
      return oldDimension;
    }
  }

  public void setResizeEnabled(boolean enabled) {
    this.enabled = enabled;

    if (enabled && isFixedSize()) {
      // If enabling a disabled listener on a dialog that always has the same size, reset the target size as in the constructor
      targetSize = computeTargetSize();
      if (!manageMinimum) {
        dialog.setMinimumSize(targetSize);
      }
    }
    else if (isFixedSize() && !manageMinimum) {
      // Disabling lifts the hard minimum that was set from the target size.
      dialog.setMinimumSize(null);
    }
  }

  private Dimension computeTargetSize() {
    // The smaller of the dialog size and the available size, in each dimension
    int width = (int)Math.min(dialog.getSize().getWidth(), getAvailableSize().getWidth());
    int height = (int)Math.min(dialog.getSize().getHeight(), getAvailableSize().getHeight());
    return new Dimension(width, height);
  }

  public void reset() {
    if (isFixedSize()) {
      // Only fixed-size dialogs drop the target; the next resize event records a new one.
      targetSize = null;
    }
  }

  // A dialog is fixed size if it is not IFDialog, or using FILL_NONE as the FillMode
  private boolean isFixedSize() {
    return !(dialog instanceof IFDialog) || (IFDialog.FillMode.FILL_NONE == ((IFDialog)dialog).getFillMode());
  }

  public boolean equals(Object other) {
    // Every DialogResizeListener equals every other one, and the hash is constant within a run to
    // match.
    return (other instanceof DialogResizeListener);
  }

  private static final int hashSeed = new Random().nextInt();
  public int hashCode() {
    return hashSeed;
  }
}
