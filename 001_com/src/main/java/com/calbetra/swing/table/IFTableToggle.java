/*
 * Adds tree lines to the toggle's painting. When the toggle is expanded and its parent uses
 * IFToggleLayout with an IFTable as the "Expanded" component, it draws light gray lines: one
 * horizontal line for each table row and one vertical line joining them from below the icon.
 */
package com.calbetra.swing.table;

import com.calbetra.awt.IFToggleLayout;
import com.calbetra.swing.IFToggle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;

public class IFTableToggle extends  IFToggle
{
  public void paint(Graphics g)
  {
    super.paint(g);
    if (mExpanded) 
    {
      Container  lParent = getParent();
      if (lParent != null) 
      {
        LayoutManager lLayout = lParent.getLayout();
        if (lLayout instanceof IFToggleLayout) 
        {
          paintWhenIFToggleLayout(g, (IFToggleLayout)lLayout);
        }
      }
    }
  }

  private void paintWhenIFToggleLayout(Graphics g, IFToggleLayout aToggle) 
  {
    Component  lExpanded = (Component)aToggle.getLayoutComponent("Expanded");
    if (lExpanded instanceof IFTable) 
    {
      IFTable lTable = (IFTable)lExpanded;

      // The vertical line runs through the icon's horizontal center and starts just below the
      // icon.
      int lVertLineX = (int)mInsets.left + mActiveIcon.getIconWidth()/2;
      int lVertLineY = (int)mInsets.top + mActiveIcon.getIconHeight();

      // Child positions are relative to the table, so the table's y within the parent is added.
      int lYOffset = lExpanded.getLocation().y;
      int lCurrentY = 0;

      int lHorzEnd = getSize().width-2;
      g.setColor(Color.lightGray);

      for (int i=0;i<lTable.getRowCount();i++) 
      {
        // Takes the table's i-th child as row i. Each line sits half the icon height plus the top
        // inset below that child's top and ends 2 pixels before the toggle's right edge.
        Component lComp = lTable.getComponent(i);
        lCurrentY = lComp.getLocation().y + (int)mInsets.top + (int)mActiveIcon.getIconHeight()/2 + lYOffset;

        g.drawLine(lVertLineX, lCurrentY, lHorzEnd, lCurrentY);
      }
      // With no rows lCurrentY stays 0, and the vertical line is skipped.
      if (lCurrentY != 0) 
      {
        g.drawLine(lVertLineX, lVertLineY, lVertLineX, lCurrentY);
      }
    }
  }
}
