package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout manager for table footers: places one component per table column,
 * sized to the column width.
 */

public class IFTableFooterLayout implements LayoutManager 
{
	  public  static final int  TOP = 0;
	  public  static final int  CENTER = 1;

	  /**
	   * Defaults to CENTER. TOP keeps every component at the top inset.
	   */
	  private int   mVerticalAlignment = CENTER;
	  private IFTableColumnModel mColumnModel;

	  public IFTableFooterLayout (IFTableColumnModel columnModel) 
	  {
		  mColumnModel = columnModel;
	  }

	/**
	 * Adds the specified component to the layout, using the specified
	 * constraint object.
	 * @param comp the component to be added
	 * @param constraints  where/how the component is added to the layout.
	 */
	public void addLayoutComponent(Component comp, Object constraints) 
	{
		// Only null or String constraints are accepted, and the name is then ignored. Any other
		// constraint type throws.
		synchronized (comp.getTreeLock ())
		{
		    if ((constraints == null) || (constraints instanceof String)) 
		    {
		    	addLayoutComponent((String)constraints, comp);
		    }
		    else 
		    {
		    	throw new IllegalArgumentException ("cannot add to layout: constraint must be a string (or null)");
		    }
		}
	}
	
	/**
	 * If the layout manager uses a per-component string, adds the component
	 * <code>comp</code> to the layout, associating it 
	 * with the string specified by <code>name</code>.
	 *
	 * @param      name   the string to be associated with the component
	 * @param      comp   the component to be added
	 */
	public void addLayoutComponent (String name, Component comp) 
	{
		// ignored
	}

	/**
	 * Ensure that the target container uses this layout
	 */
	  void checkLayout (Container target) 
	  {
		  if (target.getLayout () != this) 
		  {
		      throw new IllegalArgumentException ("wrong target for IFDefaultTableLayout");
		  }
	  }

	/**
	 * Returns the alignment along the x axis.  
	 * @return the horizontal alignment, always 0
	 */
	  public float getLayoutAlignmentX () 
	  {
	      return 0.0F;
	  }

	/**
	 * Returns the alignment along the y axis.  
	 * @return the vertical alignment, always 0
	 */
	  public float getLayoutAlignmentY () 
	  {
	      return 0.0F;
	  }

	/**
	 * Invalidates the layout, indicating that if the layout manager
	 * has cached information it should be discarded.
	 */
	  public void invalidateLayout (Container target)
	  {}

	/**
	 * Lays out the components of the container, one per column.
	 * @param target the container of the layout to be performed
	 */
	  public void layoutContainer (Container target)
	  {
		  synchronized (target.getTreeLock ()) 
		  {
			  Insets lInsets = target.getInsets ();
			  Dimension lTargetSize = target.getSize ();

			  int lLeft = lInsets.left;

			  // The target needs at least one component per column, and component i is placed
			  // under column i. With fewer components, getComponent throws
			  // ArrayIndexOutOfBoundsException.
			  int lColumns = mColumnModel.getColumnCount ();

			  // <x, y> are the coordinates of where we will put the widget
			  int lX = lLeft;
			  int lY = lInsets.top;
			  Component lComponent;
			  IFTableColumn lColumn;
			  
			  for (int i = 0; i < lColumns; i++)
			  {
				  lColumn = mColumnModel.getColumn (i);
				  lComponent = target.getComponent (i);
				  // Components are always given their minimum height, not their preferred one.
				  int lCompHeight = lComponent.getMinimumSize ().height;
			      
				  if (mVerticalAlignment == CENTER) 
				  {
				      // try to center the item
				      lY = lInsets.top + (lTargetSize.height - lInsets.top - lInsets.bottom - lCompHeight) / 2;
				  }
				  
				  lComponent.setBounds (lX, lY, lColumn.getWidth (), lCompHeight);
				  
				  // skip to the column start
				  lX += lColumn.getWidth () + mColumnModel.getColumnMargin ();
			  }
		  }
	  }

	/**
	 * Returns the maximum dimensions for this layout given the components
	 * in the specified target container.
	 * @param target the component which needs to be laid out
	 * @see Container
	 * @see #minimumLayoutSize
	 * @see #preferredLayoutSize
	 */
	  public Dimension maximumLayoutSize (Container target) 
	  {
		  int lHeight = 0;
		  // unbounded x
		  int lWidth = Integer.MAX_VALUE;
		  
		  Insets lInsets = target.getInsets ();
		  int lColumns = mColumnModel.getColumnCount ();
		  
		  for (int i = 0; i < lColumns; i++) 
		  {
			  Component lComponent = target.getComponent (i);
			  
			  lHeight = Math.max (lHeight, lComponent.getMaximumSize ().height);
		  }
		  
		  return new Dimension (lWidth, lHeight + lInsets.top + lInsets.bottom);
	  }
	  
	/**
	 * Determines the minimum size of the <code>target</code> container
	 * using this layout manager.  
	 *
	 * This method is called when a container calls its 
	 * <code>getMinimumSize</code> method.  Typically, the container is
	 * the component to be laid out.
	 *
	 * @param      target the container to be laid out
	 *
	 * @see #preferredLayoutSize
	 */
	  public Dimension minimumLayoutSize (Container target) 
	  {
		  Insets lInsets = target.getInsets ();
		  int lHeight = 0;
		  int lWidth = lInsets.left + lInsets.right;
		  
		  int lColumns = mColumnModel.getColumnCount ();

		  for (int i = 0; i < lColumns; i++) 
		  {
			  IFTableColumn lColumn = mColumnModel.getColumn (i);
			  Component lComponent = target.getComponent (i);
			  
			  lHeight = Math.max (lHeight, lComponent.getMinimumSize ().height);
			  lWidth += lColumn.getWidth ();
		  }

		  // There are n-1 margins between columns. For example, widths 100, 80 and 60 with margin
		  // 1 and no insets give 242. With no columns, one margin is subtracted from the inset
		  // width.
		  return new Dimension
		      (lWidth + (lColumns - 1) * mColumnModel.getColumnMargin (),
		      lHeight + lInsets.top + lInsets.bottom);
	  }

	/**
	 * Determines the preferred size of the <code>target</code> 
	 * container using this layout manager, based on the components 
	 * in the container.  
	 * <p>
	 * Most applications do not call this method directly. This method
	 * is called automatically by the container's <code>getPreferredSize</code>
	 * method.
	 *
	 * @param target the container being laid out
	 *
	 * @see #minimumLayoutSize
	 */
	  public Dimension preferredLayoutSize (Container target) 
	  {
		  // Preferred and minimum sizes are always the same.
		  return minimumLayoutSize (target);
	  }

	/**
	 * Removed the specified component from the layout.
	 * Not used by this class.
	 * @param comp the component to remove
	 * @see java.awt.Container#removeAll 
	 */
	  public void removeLayoutComponent (Component comp)
	  {}

	  /** Sets the ColumnModel for the JTable. */
	  
	  public void setColumnModel (IFTableColumnModel columnModel) 
	  {
	      // null is stored as is, but every sizing and layout method dereferences the model, so
	      // one must be set before layout.
	      mColumnModel = columnModel;
	  }


	/**
	 * Sets the vertical alignment shared by all cells
	 */ 
	  public void setVerticalAlignment (int alignment) 
	  {
		  // Any int is stored. Only CENTER centres, and every other value acts like TOP.
		  mVerticalAlignment = alignment;
	  }
}
