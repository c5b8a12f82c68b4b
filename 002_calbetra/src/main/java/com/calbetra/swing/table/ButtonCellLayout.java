/*
 * Lays out up to two children of a container, registered under the name BUTTON or CELL, and
 * reports the container's size from theirs. layoutContainer makes the button square, with a side
 * no taller than the cell. For LEFT or RIGHT alignment the cell gets the width the button leaves
 * free; for CENTER the cell keeps the full width and the button sits over its middle. The three
 * size queries widen the cell's size by the button width, capped at the cell height. Each slot
 * holds one component at a time.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.layout.Alignment;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out a button next to a cell component. The button is made square,
 * as high as the cell, and placed left, right or centered according to
 * the alignment.
 */
public class ButtonCellLayout implements LayoutManager 
{
	/**
	 * Constraint names recognized by addLayoutComponent; a component added under any other name,
	 * null included, is not placed by this layout.
	 */
	public static final String BUTTON = "BUTTON";
	public static final String CELL = "CELL";

	/**
	 * Fixed at construction; decides whether layoutContainer puts the button at the left edge, the
	 * right edge or the centre.
	 */
	private Alignment alignment;
	private Component buttonComponent;
	private Component cellComponent;
	
	public ButtonCellLayout(Alignment alignment)
	{
		this.alignment = alignment;
	}

	/**
	 * Accepts only a String or null constraint and passes it on as the name while holding the
	 * component's tree lock; any other constraint type throws IllegalArgumentException.
	 */
	public void addComponent(Component comp, Object constraints)
	{
		synchronized(comp.getTreeLock())
		{
			if ((constraints == null) || (constraints instanceof String))
				addLayoutComponent((String) constraints, comp);
			else
				throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
		}
	}

	public void addLayoutComponent(String name, Component comp)
	{
		// One component per slot, so a second BUTTON or CELL replaces the first; unknown names are
		// ignored.
		if (BUTTON.equals(name))
			buttonComponent = comp;
		else if (CELL.equals(name))
			cellComponent = comp;
	}

	void checkTarget(Container target) 
	{
		// Precondition check: throws unless this instance is the target's layout manager.
		if (target.getLayout() != this) 
			throw new IllegalArgumentException("wrong target for IFButtonCellLayout");
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.0f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.0f;
	}

	public void invalidateLayout(Container target) 
	{
	}

	public void layoutContainer(Container parent)
	{
		synchronized(parent.getTreeLock())
		{
			Dimension targSize = parent.getSize();
			Dimension buttonSize = null;
			if (buttonComponent != null)
			{
				buttonSize = buttonComponent.getMinimumSize();
			}
			else
			{
				buttonSize = new Dimension(0,0);
			}
			Dimension labelSize = null;
			if (cellComponent != null)
			{
				labelSize = cellComponent.getMinimumSize();
				// The button side is the smaller of its own minimum height and the cell's minimum
				// height, and the width is set equal so it stays square. Example: button minimum
				// 24x24, cell minimum height 20, container width 200, RIGHT: button 20x20 at
				// x=180, cell at x=0 with width 180 and height 20.
				buttonSize.height = Math.min(buttonSize.height,labelSize.height);
				buttonSize.width = buttonSize.height;
				switch(alignment)
				{
					case LEFT:
						// LEFT shifts the cell right by the button width and shortens it by the
						// same amount, freeing the left strip for the button.
						cellComponent.setBounds(buttonSize.width,0,targSize.width - buttonSize.width,labelSize.height);
						break;
					case RIGHT:
						cellComponent.setBounds(0,0,targSize.width - buttonSize.width,labelSize.height);
						break;
					case CENTER:
						// the button is centred over the cell, which keeps the whole width
						cellComponent.setBounds(0,0,targSize.width,labelSize.height);
						break;
				}
			}
			else
			{
				// Without a cell the height falls back to 16, while the button keeps its own
				// minimum width.
				labelSize = new Dimension(0,16);
				buttonSize.height = 16;
			}

			if (buttonComponent != null)
			{
				switch(alignment)
				{
					case LEFT:
						buttonComponent.setBounds(0,0,buttonSize.width,buttonSize.height);
						break;
					case RIGHT:
						buttonComponent.setBounds(targSize.width - buttonSize.width,0,buttonSize.width,buttonSize.height);
						break;
					case CENTER:
						// Centring uses integer division, so an odd leftover width puts the extra
						// pixel to the right of the button.
						buttonComponent.setBounds((targSize.width - buttonSize.width)/2,0,buttonSize.width,buttonSize.height);
						break;
				}
			}
		}
	}

	public Dimension maximumLayoutSize(Container target)
	{
		Dimension maxLabel = null;
		// The result is the cell's size widened by the button's width, capped at the cell height
		// to match the square button; with no cell a 0x16 base is used.
		if (cellComponent != null)
		{
			maxLabel = cellComponent.getMaximumSize();
		}
		else
		{
			maxLabel = new Dimension(0,16); 
		}

		if (buttonComponent != null)
		{
			Dimension maxButton = buttonComponent.getMaximumSize();
			maxLabel.width += Math.min(maxLabel.height,maxButton.width);
		}

		return maxLabel;
	}

	public Dimension minimumLayoutSize(Container arg0)
	{
		Dimension minLabel = null;
		if (cellComponent != null)
		{
			minLabel = cellComponent.getMinimumSize();
		}
		else
		{
			minLabel = new Dimension(0,16); 
		}

		if (buttonComponent != null)
		{
			Dimension minButton = buttonComponent.getMinimumSize();
			// Example: cell minimum 100x20 and button minimum width 30 give 100 + min(20, 30) =
			// 120 wide and 20 high.
			minLabel.width += Math.min(minLabel.height,minButton.width);
		}

		return minLabel;
	}

	public Dimension preferredLayoutSize(Container arg0)
	{
		Dimension prefLabel = null;
		if (cellComponent != null)
		{
			prefLabel = cellComponent.getPreferredSize();
		}
		else
		{
			prefLabel = new Dimension(0,16); 
		}

		if (buttonComponent != null)
		{
			Dimension prefButton = buttonComponent.getPreferredSize();
			prefLabel.width += Math.min(prefLabel.height,prefButton.width);
		}

		return prefLabel;
	}

	public void removeLayoutComponent(Component comp)
	{
		// Only the slot holding this exact instance is cleared.
		if (comp == buttonComponent)
			buttonComponent = null;
		else if (comp == cellComponent)
			cellComponent = null;
	}

}
