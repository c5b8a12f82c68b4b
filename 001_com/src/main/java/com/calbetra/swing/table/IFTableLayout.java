/*
 * Stacks a container's children from top to bottom, starting at the top inset, each with the
 * container's full inner width and its own preferred height. The size queries add up the
 * children's maximum, minimum or preferred heights plus the vertical insets. For width, the
 * maximum has no bound, the minimum is the horizontal insets alone, and the preferred size uses
 * the widest preferred width. Constraints are accepted only as null or strings, and are otherwise
 * ignored.
 */
package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class IFTableLayout implements LayoutManager {

  /**
   * Throws when the container does not use this instance as its layout.
   */
  void checkLayout(Container parent) {
    if (parent.getLayout() != this) {
      throw new IllegalArgumentException("wrong target for IFDefaultTableLayout");
    }
  }

  public void addLayoutComponent(Component comp, Object constraints) {
    synchronized(comp.getTreeLock()) {
      // A non-null constraint that is not a String throws IllegalArgumentException; null and
      // strings go to the string overload, which does nothing.
      if ((constraints == null) || (constraints instanceof String)) {
        addLayoutComponent((String) constraints, comp);
      } else {
        throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
      }
    }
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public float getLayoutAlignmentX()
  {
    return 0.0F;
  }

  public float getLayoutAlignmentY()
  {
    return 0.0F;
  }

  public void invalidateLayout(Container target)
  {
  }

  public void layoutContainer(Container parent)
  {
    synchronized (parent.getTreeLock())
    {
      Insets  lInsets   = parent.getInsets();
      int     lTop      = lInsets.top;

      for (int i = 0; i < parent.getComponentCount(); i++)
      {
        Component  lComponent = parent.getComponent(i);

        Dimension  lPrefSize = lComponent.getPreferredSize();

        // Example: insets of 2 on every side, width 100 and children with preferred heights 20 and
        // 30 give bounds (2,2,96,20) and (2,22,96,30); preferred widths are not used here.
        lComponent.setBounds(lInsets.left,
            lTop,
            parent.getSize().width-lInsets.left-lInsets.right,
            lPrefSize.height);

        lTop+=lPrefSize.height;
      }
    }
  }

  public Dimension maximumLayoutSize(Container target)
  {
    int lHeight = 0;
    // The maximum width has no upper bound.
    int lWidth  = Integer.MAX_VALUE;
    Insets  lInsets = target.getInsets();

    for (int i=0; i < target.getComponentCount(); i++)
    {
      Component lComponent = target.getComponent(i);
      lHeight += lComponent.getMaximumSize().height;
    }
    return new Dimension(lWidth, lHeight + (lInsets.top + lInsets.bottom));
  }

  public Dimension minimumLayoutSize(Container target)
  {
    Insets lInsets = target.getInsets();
    int lHeight = 0;
    // The minimum width is only the horizontal insets, because child widths are not consulted.
    int lWidth  = lInsets.left + lInsets.right;
    for (int i = 0; i < target.getComponentCount(); i++)
    {
      Component lComponent = target.getComponent(i);
      lHeight += lComponent.getMinimumSize().height;
    }
    return new Dimension(lWidth, lHeight + (lInsets.top + lInsets.bottom));
  }

  public Dimension preferredLayoutSize(Container target)
  {
    Insets  lInsets = target.getInsets();
    int     lHeight = 0;
    int     lWidth  = 0;

    for (int i=0; i < target.getComponentCount(); i++)
    {
      Component lComponent = target.getComponent(i);

      Dimension lSize = lComponent.getPreferredSize();

      lHeight += lSize.height;
      lWidth  = Math.max(lWidth, lSize.width);
    }
    return new Dimension(lWidth + lInsets.left + lInsets.right, lHeight + (lInsets.top + lInsets.bottom));
  }

  public void  removeLayoutComponent(Component comp)
  {
  }
}
