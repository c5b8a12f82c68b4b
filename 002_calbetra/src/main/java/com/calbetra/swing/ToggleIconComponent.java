/*
 * Draws a tree-style expand or collapse icon and toggles it when the mouse is released inside the
 * icon. The toggle state is pushed to the parent's ToggleLayout. Painting and clicking take effect
 * only while that layout reports an expanded component. Icons and insets come from the UIManager
 * on each updateUI, which also recomputes the icon bounds used for painting and hit testing.
 */
package com.calbetra.swing;

import com.calbetra.ui.ToggleLayout;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class ToggleIconComponent extends JComponent implements Exportable {

  private static final long serialVersionUID = 1708481341162146530L;
  /**
   * These fields are shared by every instance and reloaded by each updateUI call. Each component
   * still keeps its current icon until its own updateUI or toggle.
   */
  protected static Icon collapsedIcon = (Icon)UIManager.get("Tree.collapsedIcon");
  protected static Icon expandedIcon = (Icon)UIManager.get("Tree.expandedIcon");
  
  protected boolean expanded = false;
  protected Icon icon = null;
  /**
   * updateIconBounds places this at the icon's top-left inside the insets; it stays null while no
   * icon is known.
   */
  protected Rectangle iconBounds = null;

  protected Insets insets = new Insets(0,0,0,0);

  public ToggleIconComponent() {
    // This lets processMouseEvent receive mouse events even when no MouseListener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    updateUI();
  }
  
  public boolean isToggleEnabled() {
    Container comp = getParent();
    if (comp != null) {
      LayoutManager lm = comp.getLayout();
      if (lm instanceof ToggleLayout) {
        return ((ToggleLayout)lm).hasExpandedComponent();
      }
    }
    return false;
  }
  
  public Insets getInsets() {
    return insets;
  }
  
  public Dimension getMinimumSize() {
    // The minimum equals the preferred size, which is the insets plus the icon size; for example,
    // insets of 2 on every side and a 9x9 icon give 13x13.
    return getPreferredSize();
  }
  
  public Dimension getPreferredSize() {
    Dimension d = new Dimension(insets.left + insets.right, insets.top + insets.bottom);
    if (icon != null) {
      d.width += icon.getIconWidth();
      d.height += icon.getIconHeight();
    }
    return d;
  }
  
  protected ToggleLayout getToggleLayout() {
    Container comp = getParent();
    if (comp != null) {
      LayoutManager lm = comp.getLayout();
      if (lm instanceof ToggleLayout) {
        return (ToggleLayout)lm;
      }
    }
    return null;
  }
  
  public void paint(Graphics g) {
    super.paint(g);  // No children, but paints border etc.
    if (isToggleEnabled()) {
      icon.paintIcon(this, g, iconBounds.x, iconBounds.y);
    }
  }
  
  public void processMouseEvent(MouseEvent event) {
    super.processMouseEvent(event);

    switch (event.getID()) {
      case MouseEvent.MOUSE_RELEASED:
        if (isToggleEnabled()) {
          if (iconBounds.contains(event.getPoint())) {
            toggle();
          }
        }
        break;
    }
  }
  
  public void setInsets(Insets i) {
    // The given insets are stored as they are, and a later updateUI overwrites them with the
    // UIManager value.
    insets = i;
    updateIconBounds();
  }

  public void toggle() {
    expanded = !expanded;
    // iconBounds are not recomputed here, so they keep the size computed from the previous icon.
    icon = expanded ? expandedIcon : collapsedIcon;

    ToggleLayout tl = null;
    Container comp = getParent();
    if (comp != null) {
      LayoutManager lm = comp.getLayout();
      if (lm instanceof ToggleLayout) {
        tl = (ToggleLayout)lm;
        // Only a ToggleLayout parent learns the new state; any other parent just sees this
        // component revalidate and repaint.
        tl.setExpanded(comp, expanded);
      }
    }
    validate();
    repaint();
  }
  
  public void updateIconBounds() {
    if (icon == null) {
      return;
    }

    iconBounds = new Rectangle(insets.left, insets.top, icon.getIconWidth(), icon.getIconHeight());
  }

  public void updateUI() {
    super.updateUI();
    
    collapsedIcon = (Icon)UIManager.get("Tree.collapsedIcon");
    expandedIcon = (Icon)UIManager.get("Tree.expandedIcon");
    icon = expanded ? expandedIcon : collapsedIcon;
  
    insets = (Insets)UIManager.get("IFToggle.insets");
    // When the UIManager has no value for this key, the insets default to zero on every side.
    if (insets == null) {
      insets = new Insets(0, 0, 0, 0);
    }
    updateIconBounds();
  }

  /**
   * The body is empty, so remapping changes nothing on this component.
   */
  public void remap(Map<String, String> mapping) {

  }
}
