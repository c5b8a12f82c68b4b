/*
 * Places a container's children side by side in one row, giving child i the width of column i of
 * the shared column model, with the model's column spacing between neighbours. The layout and size
 * methods all walk the column count and pair column i with child i, so child order must match
 * column order. Each child keeps its own preferred height, centred in the space between the insets
 * when verticalAlign is 1, otherwise placed at the top inset. Adding and removing components
 * records nothing, so every result depends only on the children and the column model at the time
 * of the call.
 */
package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out components in a single row, each as wide as its column in the column model.
 */
public class ButtonBarLayout implements LayoutManager, AlignmentHolder {
    // 1 centers the components vertically
    protected int verticalAlign = 1;
    /**
     * Read afresh on every layout and size call, so column width or spacing changes take effect at
     * the next layout.
     */
    protected ColumnModel columns;

    public ButtonBarLayout(ColumnModel columns) {
        this.columns = columns;
    }

    /**
     * Non-string constraints are rejected under the tree lock; a null or string constraint reaches
     * addLayoutComponent, which keeps nothing, so rejection is the only effect.
     */
    public void addComponent(Component comp, Object constraints) {
        synchronized (comp.getTreeLock()) {
            if (constraints != null && !(constraints instanceof String)) {
                throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
            } else {
                addLayoutComponent((String) constraints, comp);
            }
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Throws IllegalArgumentException unless the container has this exact instance installed as
     * its layout.
     */
    void checkTarget(Container target) {
        if (target.getLayout() != this)
            throw new IllegalArgumentException("wrong target for IFDefaultTableLayout");
    }

    public float getLayoutAlignmentX(Container target) {       
        return 0.0F;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0F;
    }

    public void invalidateLayout(Container target) {
    }

    @Override
    public void layoutContainer(Container parent) {
        // The tree lock keeps the child list and sizes stable while bounds are assigned.
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension d = parent.getSize();

            int width = 0;

            int x = insets.left;
            int ncomponents = columns.getColumnCount();
            int y = insets.top;

            for (int i = 0; i < ncomponents; i++) {
                // Children past the column count are left where they are, and once the children
                // run out the remaining columns advance x no further.
                if (i < parent.getComponentCount()) {
                    Column col = columns.getColumn(i);
                    Component c = parent.getComponent(i);
                    Dimension m = c.getPreferredSize();
                    if (verticalAlign == 1) {
                        // Example: height 40, top and bottom insets 2, child height 20 gives y = 2
                        // + (40 - 4 - 20) / 2 = 10; a child taller than the space gets a y above
                        // the top inset.
                        y = insets.top + (d.height - insets.top - insets.bottom - m.height) / 2;
                    }                  
                    width = col.getWidth();
                    c.setBounds(x, y, width, m.height);
                    // The next child starts after this column's width plus one spacing, so a
                    // spacing of 4 after a 50 px column moves x by 54.
                    x += width + columns.getColumnSpacing();
                }
            }
        }
    }

    public Dimension maximumLayoutSize(Container target) {
        int maxHeight = 0;
        // No maximum width
        int maxWidth = Integer.MAX_VALUE;
        Insets insets = target.getInsets();

        int ncomponents = columns.getColumnCount();
        // Only the height is bounded: the tallest maximum height among the paired children, plus
        // the vertical insets.
        for (int i = 0; i < ncomponents && i < target.getComponentCount(); i++) {
            Component m = target.getComponent(i);
            Dimension d = m.getMaximumSize();
            maxHeight = Math.max(maxHeight, d.height);
        }
        return new Dimension(maxWidth, maxHeight + insets.top + insets.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int minHeight = 0;
        int minWidth = insets.left + insets.right;
      
        // Every column adds its width even when it has no child, whose minimum height then counts
        // as zero.
        int ncomponents = columns.getColumnCount();
        for (int i = 0; i < ncomponents; i++) {
            Column col = columns.getColumn(i);            
            Component m = i < parent.getComponentCount() ? parent.getComponent(i) : null;
            Dimension d = m != null ? m.getMinimumSize() : new Dimension(0, 0);
            minHeight = Math.max(minHeight, d.height);   
            minWidth += col.getWidth();           
        }        
        // Example: three 50 px columns, spacing 4, zero insets gives 150 + 2 * 4 = 158; with no
        // columns one spacing is subtracted.
        minWidth += (ncomponents - 1) * columns.getColumnSpacing();
        return new Dimension(minWidth, minHeight + insets.top + insets.bottom);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int prefHeight = 0;
        int prefWidth = insets.left + insets.right;
        int ncomponents = columns.getColumnCount();
        // Unlike the minimum size, columns without a child add no width here, while the spacing
        // below still counts all columns.
        for (int i = 0; i < ncomponents; i++) {
          try {
            if (i < parent.getComponentCount()) {
                Column col = columns.getColumn(i);
                Component m = parent.getComponent(i);                        
                Dimension d = m.getPreferredSize();
                prefHeight = Math.max(prefHeight, d.height);
                prefWidth += col.getWidth();
            }
          } catch (Throwable e){
            e.printStackTrace();
          }
        }       
        prefWidth += (ncomponents - 1) * columns.getColumnSpacing();
        return new Dimension(prefWidth, prefHeight + insets.top + insets.bottom);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public void setVerticalAlign(int valign) {
        verticalAlign = valign;
    }

    public ColumnModel getColumns() {
        return columns;
    }
}
