/*
 * Lays out one table row with its cells stacked from top to bottom instead of side by side, giving
 * one slot to each column of the shared ColumnModel. Added components are not recorded. Each pass
 * pairs the target's j-th child with the model's j-th column, so the target must hold at least as
 * many children as the model has columns. Each cell gets the model's maximum column width and its
 * own column's height, with the model's column spacing between cells.
 */
package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class FixedRowLayout
        implements LayoutManager, AlignmentHolder {
    /**
     * Written only through setVerticalAlign; the size and layout methods below take their spacing
     * from the column model.
     */
    protected int rowGap = 1;
    protected ColumnModel columns;

    protected int firstRowOffset = 0;

    /**
     * Holds the model by reference, so column changes made later show up on the next layout pass.
     */
    public FixedRowLayout(ColumnModel columns) {
        this.columns = columns;
        columns.setDefaultIndexes(30);
    }

    /**
     * Rejects any constraint that is neither null nor a String while holding the component's tree
     * lock, then passes on to addLayoutComponent, which records nothing.
     */
    public void addComponentWithConstraint(Component comp, Object constraints) {
        synchronized (comp.getTreeLock()) {
            if (constraints != null && !(constraints instanceof String)) {
                throw new IllegalArgumentException(
                        "cannot add to layout: constraint must be a string (or null)");
            }
            addLayoutComponent((String) constraints, comp);
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    void checkTarget(Container target) {
        // Throws when the container is laid out by a different manager.
        if (target.getLayout() != this) {
            throw new IllegalArgumentException("wrong target for IFDefaultTableLayout");
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    public void invalidateLayout(Container target) {
    }

    /**
     * Stacks the cells vertically, one per column of the column model.
     *
     * @param target the row to lay out
     */
    @Override
    public void layoutContainer(Container target) {
        // synchronize before doing layout calculations
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            final int left = insets.left;
            // Cell j is placed at the current y with the widest column width, and y then moves
            // down by that column's height plus the spacing. With a top inset of 0, heights of 20
            // and spacing 1, the cells land at y 0, 21 and 42.
            final int count = columns.getColumnCount();
            int x = left, y = insets.top;
            for (int j = 0; j < count; j++) {

                Column col = columns.getColumn(j);
                Component comp = target.getComponent(j);
                // finally do the layout:
                comp.setBounds(x, y, columns.getMaxColumnWidth(), col.getHeight());
                // advance y offset
                y += col.getHeight() + columns.getColumnSpacing();
            }
        }
    }

    public Dimension getMaximumLayoutSize(Container target) {
        int width = 0, height = 0, j;
        Insets insets = target.getInsets();
        int count = columns.getColumnCount();
        for (j = 0; j < count; j++) {
            // Width is the widest child maximum plus the horizontal insets, and height is
            // unbounded.
            width = Math.max(width, (target.getComponent(j)).getMaximumSize().width);
        }
        height = Integer.MAX_VALUE;
        width += insets.left + insets.right;
        return new Dimension(width, height);
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        int width = 0, height = 0, j;
        Insets insets = target.getInsets();
        height += insets.top + insets.bottom;
        int count = columns.getColumnCount();
        // Minimum width comes from the widest child minimum. Height sums the insets and column
        // heights, plus one spacing between each pair of cells.
        for (j = 0; j < count; j++) {
            Column col = columns.getColumn(j);
            width = Math.max(width, (target.getComponent(j)).getMinimumSize().width);
            height += col.getHeight();
        }
        width += insets.left + insets.right;
        height += (count - 1) * columns.getColumnSpacing();
        return new Dimension(width, height);
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        int j;
        Insets insets = target.getInsets();
        ColumnModel cols = columns;
        // Unlike the minimum, the preferred width comes from the model's maximum column width
        // rather than from the children. With insets of 2 and 2 and three columns of height 20 at
        // spacing 1, the height is 4 + 60 + 2 = 66.
        int width = cols.getMaxColumnWidth();
        int height = insets.top + insets.bottom;
        int count = columns.getColumnCount();
        for (j = 0; j < count; j++) {
            Column col = columns.getColumn(j);
            height += col.getHeight();
        }
        width += insets.left + insets.right;
        height += (count - 1) * columns.getColumnSpacing();
        return new Dimension(width, height);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public void setVerticalAlign(int align) {
        // Stores the alignment value as rowGap. TableRow passes 0 here when it adds a cell that
        // extends vertically.
        this.rowGap = align;
    }

    public ColumnModel getColumns() {
        return columns;
    }
}
