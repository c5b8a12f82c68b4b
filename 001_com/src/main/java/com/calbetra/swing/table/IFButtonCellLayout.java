package com.calbetra.swing.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 *
 * <p>Title: </p>
 *
 * <p>Description: The button cell layout takes two components: a "button" and a "cell". It
 * then lays out these components so that the button is to the right or left of the cell, and
 * it ensures that the button fills all the available heigth of the container such that
 * the "squareness" of the button is preserved. In other words, the button had better be a
 * square.</p>
 */
public class IFButtonCellLayout
    implements LayoutManager
{

    /**
     * These names must match the constraints passed to Container.add; IFButtonPanelCell uses the
     * same constants.
     */
    public static final String BUTTON = "BUTTON";
    public static final String CELL = "CELL";
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    private Component mButton;
    private Component mCell;
    /**
     * Only LEFT and RIGHT are acted on. Any other value leaves both components unpositioned,
     * because the constructor does not check it.
     */
    private int mButtonLocation = 0;

    public IFButtonCellLayout(int buttonLocation)
    {
        mButtonLocation = buttonLocation;
    }

    /**
     * Called before adding the component in order to ensure the correct constraints
     * are used.<br>
     * If constraints is not <code>null</code>, then it must be a String; only
     *  {BUTTON | CELL} are recognized.
     *
     * @param comp The component to be added.
     * @param constraints A string, either "BUTTON" or "CELL"
     * @throws IllegalArgumentException if constraints is neither <code>null</code> nor a String.
     */
    public void addLayoutComponent(java.awt.Component comp, Object constraints)
    {

        // Holds the AWT tree lock like the container's own add path, so the component references
        // are not swapped during a layout pass.
        synchronized (comp.getTreeLock())
        {
            // A null constraint is let through but then matches neither name, so the component is
            // not tracked by this layout.
            if (constraints != null && !(constraints instanceof String))
            {
                throw new IllegalArgumentException(
                    "cannot add to layout: constraint must be a string (or null)");
            }
            addLayoutComponent((String) constraints, comp);
        }
    }

    /**
     * Will be called by addLayoutComponent()
     *
     * @param name "String representing the component: button or cell."
     * @param comp "Component: component to be added."
     */
    public void addLayoutComponent(String name, Component comp)
    {
        // A second BUTTON or CELL replaces the earlier reference; only the last one added is laid
        // out.
        if (BUTTON.equals(name))
        {
            mButton = comp;
        }
        else if (CELL.equals(name))
        {
            mCell = comp;
        }
    }

    /**
     * Throws unless the container uses this very layout instance.
     */
    void checkLayout(Container target)
    {
        if (target.getLayout() != this)
        {
            throw new IllegalArgumentException("wrong target for IFButtonCellLayout");
        }
    }

    /**
     * Always returns 0.
     *
     * @return 0.
     */
    public float getLayoutAlignmentX()
    {

        return 0.0f;
    }

    /**
     * Always returns 0.
     *
     * @return 0.
     */
    public float getLayoutAlignmentY()
    {
        return 0.0f;
    }

    /**
     * Dummy method to keep the layout manager interface happy, this method does nothing.
     *
     * @param target The target.
     */
    public void invalidateLayout(Container target)
    {
    }

    /**
     * Lays out the button and the cell in the given container.
     *
     * @param target The target.
     */
    public void layoutContainer(Container target)
    {
        synchronized (target.getTreeLock())
        {
            Dimension lTargetSize = target.getSize();
            Dimension lButtonSize;
            if (mButton != null)
            {
                // Without a cell, the button keeps its own minimum size and is not forced square.
                lButtonSize = mButton.getMinimumSize();
            }
            else
            {
                lButtonSize = new Dimension(0, 0);
            }
            if (mCell != null)
            {
                Dimension lCellSize = mCell.getMinimumSize();
                // Squares the button to the cell's minimum height. For example, a 20x20 button
                // beside a cell 16 high becomes 16x16.
                lButtonSize.height = Math.min(lButtonSize.height,
                                              lCellSize.height);
                lButtonSize.width = lButtonSize.height;

                if (mButtonLocation == LEFT)
                {
                    // The cell takes the rest of the width but only its own minimum height, not
                    // the container's. For example, width 120 with a 16 wide button puts the cell
                    // at x=16, 104 wide.
                    mCell.setBounds(lButtonSize.width, 0, lTargetSize.width -
                                    lButtonSize.width, lCellSize.height);

                }
                else if (mButtonLocation == RIGHT)
                {
                    mCell.setBounds(0, 0, lTargetSize.width -
                                    lButtonSize.width, lCellSize.height);
                }
            }
            if (mButton != null)
            {
                if (mButtonLocation == LEFT)
                {
                    mButton.setBounds(0, 0, lButtonSize.width, lButtonSize.height);
                }
                else if (mButtonLocation == RIGHT)
                {
                    // Right-aligned: with width 120 and a 16 wide button, the button starts at
                    // x=104.
                    mButton.setBounds(lTargetSize.width - lButtonSize.width, 0, lButtonSize.width,
                                      lButtonSize.height);

                }
            }
        }
    }

    /**
     * Returns the horizontal size of the cell plus the width of the square button.
     *
     * @return "Dimension: the horizontal size of the cell plus the width of the
     *  square button."
     */
    public Dimension maximumLayoutSize()
    {
        Dimension lSize;

        if (mCell != null)
        {
            lSize = mCell.getMaximumSize();
        }
        else
        {
            lSize = new Dimension(0, 0);
        }
        if (mButton != null)
        {
            // Adds the button width, capped at the cell height to keep the button square. For
            // example, cell 200x18 and button width 24 give 218x18.
            lSize.width += Math.min(lSize.height, mButton.getMaximumSize().width);
        }
        return lSize;
    }

    /**
     * Returns the sum of the minimum size of the cell and the width of the square button.
     *
     * @param target The target.
     * @return "Dimension: the minimum horizontal size of the source. "
     */
    public Dimension minimumLayoutSize(Container target)
    {

        Dimension lSize;

        if (mCell != null)
        {
            lSize = mCell.getMinimumSize();
        }
        else
        {
            lSize = new Dimension(0, 0);
        }
        if (mButton != null)
        {
            // Same rule with minimum sizes. For example, cell 80x16 and button width 20 give
            // 96x16.
            lSize.width += Math.min(lSize.height, mButton.getMinimumSize().width);
        }
        return lSize;
    }

    /**
     * Returns the sum of the preferred size of the cell and the width of the square button.
     *
     * @param target The target.
     * @return "Dimension: the preferred horizontal size of the source. "
     */
    public Dimension preferredLayoutSize(Container target)
    {
        Dimension lSize;
        if (mCell != null)
        {
            lSize = mCell.getPreferredSize();
        }
        else
        {
            lSize = new Dimension(0, 0);
        }
        if (mButton != null)
        {
            // Same rule with preferred sizes; the height is always the cell's alone.
            lSize.width += Math.min(lSize.height, mButton.getPreferredSize().width);
        }
        return lSize;
    }

    /**
     * Called by the remove methods of the container in order to keep track of all
     * components.
     *
     * @param comp "Component: remove this from the layout."
     */
    public void removeLayoutComponent(java.awt.Component comp)
    {

        // A component that is neither the button nor the cell is ignored.
        if (comp == mButton)
        {
            mButton = null;
        }
        else if (comp == mCell)
        {
            mCell = null;
        }
    }
}
