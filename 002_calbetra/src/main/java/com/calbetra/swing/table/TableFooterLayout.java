package com.calbetra.swing.table;

import com.calbetra.logging.DipSource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout manager for footers.
 * Fields in the footer associated with columns should align with those columns.
 */
public class TableFooterLayout implements LayoutManager2, DipSource
{
    /**
     * Fixed at 1. The size methods add one gap per row and then subtract a single trailing gap.
     */
    private int      gap;        // size of gap between rows

    /**
     * Map of components to their associated cell constraints.
     */
    private Map<Component, CellConstraints>    constraintsMap = new HashMap<Component, CellConstraints>();
    
    /**
     * This stays null until computeBounds runs. Until then layoutContainer fails, and the failure
     * is logged.
     */
    private ColumnBounds[]  columnBounds;   // bounds/dimensions of columns
    private int totalWidth;
    private int rowCount;

     
    /**
     * rowCount sizes every row-height array, so every m_rowIndex must be below it.
     */
    public TableFooterLayout(int rowCount)
    {
        super();
        gap = 1;
        this.rowCount = rowCount;
    }

    /**
     * Changes the number of rows; cell constraints and column bounds are kept.
     */
    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }


    private class ColumnBounds
    {
        int x;
        int width;

        ColumnBounds(int x, int width)
        {
            this.x = x;
            this.width = width;
        }
        
        public String toString() {
            return com.calbetra.util.ObjectDescriber.describe(this,
                        new Object[] { "x", x, "width", width});
        }
    }

    /**
     * Compute and save bounds for all columns. Fetch the total width of all columns for future use.
     */
	public void computeBounds(ColumnModel columnModel) 
	{
		
		// A null model leaves the earlier bounds and totalWidth unchanged.
		if (columnModel != null)
		{
			int x = 0;
			columnBounds = new ColumnBounds[columnModel.getColumnCount(false)];
			for (int i = 0; i < columnBounds.length; i++) {

				Column column;
				column = columnModel.getColumn(i, false);
				
				int width = column.getWidth();
				columnBounds[i] = new ColumnBounds(x, width);
				
				// Columns for which containsColumn is false still get bounds at the current x but
				// do not advance it. With widths 50, 30 (not contained) and 40 and spacing 2, the
				// x values are 0, 52 and 52, and totalWidth is 94, including the trailing spacing.
				if (columnModel.containsColumn(column)) {
					x += width + columnModel.getColumnSpacing();
				}
			}
			totalWidth = x;
		}
	}
    
	/**
	 * Add components through associated constraints.
	 * <p>
     * A component layout manager is used to position components
     * in a container.  This method informs the layout manager 
	 * what constraints a specific component has.  These constraints may
	 * effect the position or size of the component in the container
	 * when it is laid out.
     */
    public void addLayoutComponent(Component comp, Object constraints)
    {
        // Only CellConstraints are accepted. The stored instance itself is kept, so changing its
        // public fields later moves the component.
        if (constraints instanceof CellConstraints) {
            putConstraints(comp, (CellConstraints) constraints);
            return;
        }

        throw new IllegalArgumentException("cannot add without constraints");
    }
    
    /**
     * Constraints must always be provided.
     */
    public void addLayoutComponent(String name, Component comp)
    {
        throw new IllegalArgumentException("cannot add without constraints");
    }
    
    private void putConstraints(Component comp, CellConstraints constraints)
    {
        // The tree lock keeps map updates in step with layout, which also runs under it.
        synchronized (comp.getTreeLock()) {
            constraintsMap.put(comp, constraints);
        }
    }
    
    void checkTarget(Container target)
    {
        if (target.getLayout() != this) {
            throw new IllegalArgumentException("wrong target for IFTableFooterLayout");
        }
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.0f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    /**
     * Sizes are recomputed on every call, so there is no per-target state to drop.
     */
    public void invalidateLayout(Container target)
    {
        // do nothing
    }

    public void layoutContainer(Container target)
    {
        synchronized (target.getTreeLock()) {
        	
            try {

                // when the footer grows larger than the table, we scroll left by x_adjust
                Insets insets = target.getInsets();
                // For example, totalWidth 500, a target width of 420 and insets.left 20 give a
                // shift of 100. When the columns fit, the shift is 0.
                int x_adjust = Math.max(0, totalWidth - 
                        (target.getWidth() - insets.left));
    
                int cellTop, cellLeft, w, h;
                int[] rowheights = new int[rowCount];
                Arrays.fill(rowheights, 0);

                // The first pass sets widths and row heights. Width is the sum of the spanned
                // column widths without spacing, so columns 1 and 2 with widths 30 and 40 give 70.
                for (Component comp : target.getComponents()) {

                	CellConstraints constraints = constraintsMap.get(comp);
              
                	// width is union of columns spanned
                	w=0;
                	for (int i=constraints.m_colIndex; i < constraints.m_colIndex+constraints.m_colSpan; i++) {
                		w += columnBounds[i].width;
                	}
                	comp.setSize(w, comp.getPreferredSize().height);
                	// now, find max of preferred heights, for vertical placement (necessary, since
                	// cells can vary in number of lines).
                	// invisible cells add no height to their row
                	if (comp.isVisible())
                		rowheights[constraints.m_rowIndex] = Math.max(rowheights[constraints.m_rowIndex],
									comp.getPreferredSize().height);
                }
    
                
                for (Component comp : target.getComponents()) {

                	// horizontal position taken from associated column
                	CellConstraints constraints = constraintsMap.get(comp);
            	
                	h = comp.getPreferredSize().height;
                	comp.setSize(comp.getWidth(), h);

                	// Columns shifted left of the inset are pinned at insets.left rather than
                	// given a negative x.
                	cellLeft = 
                                (constraints.m_colIndex == 0)
                        	? insets.left
                                + Math.max(0,
                                columnBounds[constraints.m_colIndex].x - x_adjust)
                        	: insets.left
                                + Math.max(0,
                                columnBounds[constraints.m_colIndex].x - x_adjust);

                    // vertical position determined by rows (rows with large preferred sizes)
                	// bump container insets
                    cellTop = insets.top;
                    // now, add height of rows up to this row
                    // this code could be somewhat faster if we pre-computed totals for each row
                    for (int r=0; r < constraints.m_rowIndex; r++) {
                    	// The top is the inset plus every earlier row's height and gap, for
                    	// example 20 + 1 + 16 + 1 = 38 for the third row.
                    	cellTop += (rowheights[r] + gap);
                    }
					// The component is centred in its row. A row of 24 and a height of 18 give an
					// offset of 3.
					comp.setLocation(cellLeft,
							cellTop +
								(rowheights[constraints.m_rowIndex] - h) / 2);
                }
            } catch (Throwable e) {
            	getLogger().error("Failed layouting the container. target:{}", target, e);
            }
        }
    }

    /**
     * Height comes from minimum heights and ignores visibility. For example, rows of 20 and 16
     * with no insets give 21 + 17 - 1 = 37.
     */
    public Dimension maximumLayoutSize(Container target)
    {
		// Use a huge maximum width, to allow margins to absorb all remaining space.
		int w = Integer.MAX_VALUE;
		
		int h = 0;
        Insets insets = target.getInsets();
        int[] rowheights = new int[rowCount];
        Arrays.fill(rowheights, 0);
        for (Component c : target.getComponents()) {
            CellConstraints constraints = constraintsMap.get(c);
            if (constraints != null) {
            	rowheights[constraints.m_rowIndex] 
            		= Math.max(rowheights[constraints.m_rowIndex], c.getMinimumSize().height);
            }
        }
        for(int i: rowheights) { h += i + gap; }
        return new Dimension(w,(h + insets.top + insets.bottom - gap));
    }


    /**
     * Width covers only the insets, with a floor of 10. Height uses minimum heights, as in
     * maximumLayoutSize.
     */
    public Dimension minimumLayoutSize(Container target)
    {
		Insets insets = target.getInsets();
		int w = insets.left + insets.right;
        int h = 0;
        int[] rowheights = new int[rowCount];
        Arrays.fill(rowheights, 0);
        for (Component c : target.getComponents()) {
            CellConstraints constraints = constraintsMap.get(c);
            if (constraints != null) {
            	rowheights[constraints.m_rowIndex] 
            		= Math.max(rowheights[constraints.m_rowIndex], c.getMinimumSize().height);
            }
        }
        for(int i: rowheights) { h += i + gap; }
        return new Dimension(Math.max(10,w),(h + insets.top + insets.bottom - gap));
    }

    /**
     * Width is the insets plus totalWidth from computeBounds. Height follows the same visibility
     * rule as layoutContainer, and components without constraints are skipped.
     */
    public Dimension preferredLayoutSize(Container target)
    {
        Insets insets = target.getInsets();
        
        //the preferred width is set in the column model
        int w = insets.left + insets.right + totalWidth;
        int h = 0;
        int[] rowheights = new int[rowCount];
        Arrays.fill(rowheights, 0);
        for (Component c : target.getComponents()) {
            CellConstraints constraints = constraintsMap.get(c);
            if (constraints != null) {
            	if (c.isVisible())
            		rowheights[constraints.m_rowIndex] = Math.max(rowheights[constraints.m_rowIndex],
									c.getPreferredSize().height);
            }
        }
        for(int i: rowheights) { h += i + gap; }
        return new Dimension(w,(h + insets.top + insets.bottom - gap));
    }


    /**
     * The entry for a removed component stays in constraintsMap, and adding it again replaces it.
     */
    public void removeLayoutComponent(Component comp)
    {
    }

    
	/**
	 * A copy is returned, so changes made by the caller do not affect the layout.
	 */
	public CellConstraints getConstraints(Component comp) {
		return (CellConstraints) constraintsMap.get(comp).clone();
	}
    
    
    /**
     * Class to hold constraints data for a single component.
     */
 	public static class CellConstraints implements Cloneable
 	{
       /**
        * The row to which this cell belongs.
        */
       public int m_rowIndex = 0;
       
       /**
        * The column occupied by this cell.
        */
       public int m_colIndex = 0;
       
       /**
        * Span of this cell, in columns.
        */
       public int m_colSpan = 1;

        
       public CellConstraints() 
       { 
           this(0, 0, 1);
       }


       public CellConstraints(int col) 
       { 
           this(0, col, 1);
       }
       
       
       public CellConstraints(int row, int col) 
       { 
           this(row, col, 1);
       }
       
       /**
        * Column indices from col to col + column_span - 1 must exist in the bounds from
        * computeBounds.
        */
       public CellConstraints(int row, int col, int column_span)
       {
           this.m_rowIndex = row;
           this.m_colIndex = col;
           this.m_colSpan  = column_span;
       }

       protected Object clone() {
           return new CellConstraints(m_rowIndex, m_colIndex, m_colSpan);
       }
       
       public String toString() {
           return com.calbetra.util.ObjectDescriber.describe(this,
                   new Object[] { "rowIndex", m_rowIndex,
                                  "colIndex", m_colIndex,
                                  "colSpan", m_colSpan});
       }

    }

}
