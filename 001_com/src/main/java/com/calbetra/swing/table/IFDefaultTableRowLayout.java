package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays cells out left to right. Component i takes column i's width, and the model's margin
 * separates columns. getComponent throws if there are fewer components than columns.
 */
public class IFDefaultTableRowLayout 
	implements LayoutManager {
	
	public static final int TOP = 0;
	public static final int CENTER = 1;
	
	/**
	 * Any value other than CENTER behaves as TOP: every cell stays at the top inset.
	 */
	private int mVerticalAlignment = CENTER;
	private IFTableColumnModel mColumnModel;
	
	
	public IFDefaultTableRowLayout(IFTableColumnModel columnModel) {
		mColumnModel = columnModel;
	}


	/**
	 * ignored since we have column info in column model
	 *
	 * @param	name	ignored
	 * @param	comp	ignored
	 */
	public void addLayoutComponent(String name, Component comp) {
	}


	/**
	 * adds layout component with specified constraints
	 *
	 * @param	comp	the component to be added
	 * @param	constraints	must be a string or null
	 */
    public void addLayoutComponent(Component comp, Object constraints) {
        synchronized (comp.getTreeLock()) {
	    	
	        // Any constraint other than a String or null throws.
	        if ((constraints == null) || (constraints instanceof String)) {
	            addLayoutComponent((String) constraints, comp);
	        } else {
	            throw new IllegalArgumentException(
                "cannot add to layout: constraint must be a string (or null)");
	        }	
        }
    }


	/**
	 * checks if the container uses its own layout
	 *
	 * @param	target	the container to be checked
	 */
   void checkLayout(Container target) {
        if (target.getLayout() != this) {
            throw new IllegalArgumentException("wrong target for IFDefaultTableLayout");
        }
    }


	/**
	 * returns the container's layout manager alignment
	 */
   public float getLayoutAlignmentX() {
		return 0.0f;
	}
	
   
	/**
	 * returns the container's layout manager alignment
	 */
	public float getLayoutAlignmentY() {
		return 0.0f;
	}
	
	
	/**
	 * resets cached size values (ignored)
	 *
	 * @param	target	the container to be invalidated
	 */
	public void invalidateLayout(Container target) {
	}
	
	
    /**
     * Each cell is as tall as its preferred height. The target's width and right inset are not
     * consulted, so cells can extend past the edge.
     */
    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets 	lInsets = target.getInsets();
            Dimension  	lTargetSize = target.getSize();
        	
            int 	lLeft	=  lInsets.left;	
        	int 	lColumns = mColumnModel.getColumnCount();
        	
        	int 	lX = lLeft;
            int 	lY = lInsets.top; 
            
            
        	for(int i = 0; i < lColumns; i++) {
        		IFTableColumn lColumn    = mColumnModel.getColumn(i);
        		Component  	  lComponent = target.getComponent(i);
        		
        		int lCompHeight = lComponent.getPreferredSize().height;
        		
                if(mVerticalAlignment == CENTER) {
                    // Example: height 30, insets 2 and 2, cell 20 gives y = 2 + (30 - 2 - 2 - 20)
                    // / 2 = 5.
                    lY =  lInsets.top + (lTargetSize.height - lInsets.top - lInsets.bottom - lCompHeight)/2;
                }
        		
				/* set bounds and increase x by column width and gap */
        		lComponent.setBounds(
        				lX, lY, 
        				lColumn.getWidth(), lCompHeight);

				// Example: widths 100 and 60, margin 4, left inset 0 place the cells at x = 0 and
				// x = 104.
				lX += lColumn.getWidth() + mColumnModel.getColumnMargin();
        	}
        }
	}
	
	
    /**
     * Width is unbounded. Height is the tallest maximum plus the vertical insets.
     */
    public Dimension maximumLayoutSize(Container target) {
    	int 		lHeight 	= 0;
    	int 		lWidth 		= Integer.MAX_VALUE;
    	Insets 	 	lInsets 	= target.getInsets();
    	int 		lColumns 	= mColumnModel.getColumnCount();
    	
    	for(int i = 0; i < lColumns; i++) {
    		Component lComponent = target.getComponent(i);
    		lHeight 	= Math.max(lHeight, lComponent.getMaximumSize().height);
    	}

		return new Dimension(
				lWidth,
				lHeight + lInsets.top + lInsets.bottom);
	}
	

	/**
	 * Adds up width and height of all cells; computes insets and column margin
	 *
	 * @param	target	the container to compute
	 */
    public Dimension minimumLayoutSize(Container target) {
    	// Width comes from column widths, not component minimums. Example: 100 + 60 + 80 plus 2
    	// margins of 4 gives 248.
    	Insets 	 lInsets 	= target.getInsets();
    	int 	 lHeight 	= 0;
    	int 	 lWidth 	= lInsets.left + lInsets.right;
    	int 	 lColumns	= mColumnModel.getColumnCount();
    	
    	for(int i = 0; i < lColumns; i++) {
    		IFTableColumn   lColumn    = mColumnModel.getColumn(i);
    		Component  	  	lComponent = target.getComponent(i);
    		lHeight = Math.max(lHeight, lComponent.getMinimumSize().height);
    		lWidth += lColumn.getWidth();
    	}
    	
    	return new Dimension(
    			lWidth + ( (lColumns - 1) * mColumnModel.getColumnMargin()),
    			lHeight + lInsets.top + lInsets.bottom);
	}
 
 
	/**
	 * Adds up width and height of all cells; computes insets and column margin
	 *
	 * @param	target	the container to compute
	 */
   public Dimension preferredLayoutSize(Container target) {
		// Same width as the minimum size. Height is the tallest preferred height plus the insets.
		Insets   lInsets  = target.getInsets();
		int   lHeight  = 0;
		int   lWidth   = lInsets.left + lInsets.right;
		int   lColumns = mColumnModel.getColumnCount();
        	
		for(int i = 0; i < lColumns; i++) {
			IFTableColumn lColumn = mColumnModel.getColumn(i);
			Component lComponent  = target.getComponent(i);
			lHeight = Math.max(lHeight, lComponent.getPreferredSize().height);
			lWidth += lColumn.getWidth();
		}
		
		return new Dimension(
			lWidth + ( (lColumns - 1) * mColumnModel.getColumnMargin()),
			lHeight + lInsets.top + lInsets.bottom
		);
	}


	/**
	 * ignored since we have column info in column model
	 *
	 * @param	comp	ignored
	 */
	public void removeLayoutComponent(Component comp) {
	}
 

	/**
	 * sets the column model associated with this layout manager
	 *
	 * @param	columnModel	the model to be associated
	 */
	public void setColumnModel(IFTableColumnModel columnModel) {
		mColumnModel = columnModel;
	}
	

    public void setVerticalAlignment(int alignment) {
        mVerticalAlignment = alignment;
    }
}
