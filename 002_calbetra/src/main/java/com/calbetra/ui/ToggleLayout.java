package com.calbetra.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * A ToggleLayout arranges components in a left to right flow of a toggle and a content, and components in a top to bottom flow of a 
 * collapsed content and an expanded content.
 */
public class ToggleLayout implements LayoutManager2 {
    /**
     * Constraint value for the component shown at all times
     */
    public static final String COLLAPSED = "Collapsed";
    
    /**
     * Constraint value for the component shown when the layout is in expanded mode
     */
    public static final String EXPANDED = "Expanded";
    
    /**
     * Constraint value for the component allowing the expansion of {@link #EXPANDED} component
     */
    public static final String TOGGLE = "Toggle";
    
    /**
     * Each slot holds one component. Adding another under the same constraint replaces the
     * reference but leaves the old component in the container.
     */
    private Component collapsedComponent = null;
    
    private Component expandedComponent = null;
    
    private Component toggleComponent = null;
    
    /**
     * Affects only the size calculations and the visibility of the expanded component, never the
     * positions in layoutContainer.
     */
    private boolean expanded = false;
    
    private int horizontalGap;

	private int verticalGap;

    /**
     * Creates the layout
     */
    public ToggleLayout() {
        this(0, 0);
    }
    
    /**
     * Creates the layout
     * 
     * @param hgap the horizontal gap between the components
     * @param vgap the vertical gap between the components
     */
    public ToggleLayout(int hgap, int vgap) {
        horizontalGap = hgap;
        verticalGap = vgap;
    }

    /**
     * {@inheritDoc}
     */
    public void addLayoutComponent(Component comp, Object constraints) {
        // Runs under the AWT tree lock, the same lock held by layoutContainer.
        synchronized (comp.getTreeLock()) {
            // A null constraint is accepted and treated as COLLAPSED by the string overload.
            if ((constraints == null) || (constraints instanceof String)) {
                addLayoutComponent((String) constraints, comp);
            } else {
                throw new IllegalArgumentException(
                        "cannot add to layout: constraint must be a string (or null)");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void addLayoutComponent(String name, Component comp) {
        synchronized (comp.getTreeLock()) {
            if (name == null) {
                name = COLLAPSED;
            }
            if (COLLAPSED.equals(name)) { 
                collapsedComponent = comp;
            } else if (EXPANDED.equals(name)) { 
                expandedComponent = comp;
                // A newly added expanded component takes the current state, so it starts hidden
                // while the layout is collapsed.
                expandedComponent.setVisible(expanded);
            } else if (TOGGLE.equals(name)) { 
                toggleComponent = comp;
            } else {
                throw new IllegalArgumentException(
                        "cannot add to layout: unknown constraint: " + name);
            }
        }
    }

    /**
     * Tells whether the layout has the component that is shown when in expanded state
     * 
     * @return {@code true} if the component shown when in expanded state has been added to this layout, {@code false} otherwise
     */
    public boolean hasExpandedComponent() {
        return expandedComponent != null;
    }
    
    /**
     * Checks that this layout is attached to the supplied container
     * 
     * @param target the container to be checked
     * @throws IllegalArgumentException if the layout is not attached to the input container
     */
    void checkParent(Container target) {
        // Rejects a container that does not use this exact layout instance, so setExpanded cannot
        // revalidate an unrelated container.
        if (target.getLayout() != this) {
            throw new IllegalArgumentException("wrong parent for IFToggleLayout");
        }
    }

    /**
     * Returns the horizontal gap between the toggle component and the other components
     * 
     * @return the horizontal gap between the toggle component and the others
     */
    public int getHorizontalGap() {
        return horizontalGap;
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentX(Container target) {
        return 0.0f;
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentY(Container target) {
        return 0.0f;
    }

    /**
     * @param name the name of the component to be retrieved; possible values are {@code COLLAPSED}, {@code EXPANDED} and {@code TOGGLE}
     * @return the particular component if any added to this layout under the specified {@code name}, {@code null} otherwise
     */
    public Component getComponent(Object name) {
    	// Returns null for non-string names, unknown names and empty slots.
    	if (name instanceof String) {
    		if (TOGGLE.equals(name)) {
    			return toggleComponent;
    		} else if (COLLAPSED.equals(name)) {
    			return collapsedComponent;    			
    		} else if (EXPANDED.equals(name)) {
    			return expandedComponent;    			
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Returns the vertical gap between the collapsed component and the expanded component
     * 
     * @return the vertical gap between the collapsed component and the expanded component
     */
    public int getVerticalGap() {
        return verticalGap;
    }

    /**
     * {@inheritDoc}
     */
    public void invalidateLayout(Container target) {
    }

    /**
     * @return {@code true} if this layout state is expanded, {@code false} otherwise
     */
    public boolean isExpanded() {
    	return expanded;
    }

    /**
     * {@inheritDoc}
     */
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            Dimension targetSize = parent.getSize();
            int xStart = insets.left;
            int xEnd = targetSize.width - insets.right;
            int yStart = insets.top;
            int yEnd = targetSize.height - insets.bottom;
            // The toggle sits at the top-left inset with its preferred width and the full inner
            // height. Content starts after the toggle width plus the horizontal gap.
            if (toggleComponent != null) {
                Dimension toggleSize = toggleComponent.getPreferredSize();
                toggleComponent.setBounds(insets.left, insets.top, toggleSize.width, yEnd - insets.top);
                xStart += toggleSize.width + horizontalGap;
            }
    
            if (collapsedComponent != null) {
                // The width is set first so that a component whose preferred height depends on its
                // current width reports the height for this width.
                collapsedComponent.setSize(xEnd - xStart, collapsedComponent.getSize().height);
                Dimension collapsedSize = collapsedComponent.getPreferredSize();
                collapsedComponent.setBounds(xStart, insets.top, xEnd - xStart, collapsedSize.height);
                yStart += collapsedSize.height + verticalGap;
            }
    
            if (expandedComponent != null) {
                // The expanded component receives all remaining height. It is laid out even while
                // it is hidden.
                expandedComponent.setBounds(xStart, yStart, xEnd - xStart, yEnd - yStart);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Dimension maximumLayoutSize(Container target) {
        // Width is the wider of the collapsed and expanded parts, plus the toggle, plus the gap.
        // Height stacks the collapsed and expanded parts and is at least the toggle height.
        long width = 0;
        long height = 0;
        if (collapsedComponent != null) {
            width = collapsedComponent.getMaximumSize().width;
            height = collapsedComponent.getMaximumSize().height;
        }
        // The expanded component only counts while the layout is expanded.
        if (expanded && (expandedComponent != null)) {
            width = Math.max(width, expandedComponent.getMaximumSize().width);
            height += expandedComponent.getMaximumSize().height;
        }
        if (toggleComponent != null) {
            width += toggleComponent.getMaximumSize().width;
            height = Math.max(height, toggleComponent.getMaximumSize().height);
        }
        if ((collapsedComponent != null) || (expandedComponent != null)) {
            if (toggleComponent != null) {
                width += horizontalGap;
            }
        }
        if ((collapsedComponent != null) && (expandedComponent != null)) {
            height += verticalGap;
        }

        
        Insets insets = target.getInsets();
        int w = (int) Math.min(Integer.MAX_VALUE, width + insets.left + insets.right);
        int h = (int) Math.min(Integer.MAX_VALUE, height + insets.top + insets.bottom);
        return new Dimension(w, h);
    }

    /**
     * {@inheritDoc}
     */
    public Dimension minimumLayoutSize(Container target) {
        int width = 0;
        int height = 0;
        if (collapsedComponent != null) {
            width = collapsedComponent.getMinimumSize().width;
            height = collapsedComponent.getMinimumSize().height;
        }
        if (expanded && (expandedComponent != null)) {
            width = Math.max(width, expandedComponent.getMinimumSize().width);
            height += expandedComponent.getMinimumSize().height;
        }
        if (toggleComponent != null) {
            width += toggleComponent.getMinimumSize().width;
            height = Math.max(height, toggleComponent.getMinimumSize().height);
        }
        // && binds tighter than ||. This reads as collapsed present, or expanded present and
        // expanded.
        if ((collapsedComponent != null) || (expandedComponent != null) && expanded) {
            if (toggleComponent != null) {
                width += horizontalGap;
            }
        }
        // The minimum size adds the vertical gap only in the expanded state.
        if ((collapsedComponent != null) && (expandedComponent != null) && expanded) {
            height += verticalGap;
        }

        
        Insets insets = target.getInsets();
        int w = width + insets.left + insets.right;
        int h = height + insets.top + insets.bottom;
        return new Dimension(w, h);
    }

    /**
     * {@inheritDoc}
     */
    public Dimension preferredLayoutSize(Container target) {
        // Example with collapsed 100x20, expanded 150x80, toggle 16x30, gaps 4 and 2. Expanded,
        // this gives 170x102; collapsed, it gives 120x32. The vertical gap is added whenever both
        // components exist. Insets are then added.
        int width = 0;
        int height = 0;
        if (collapsedComponent != null) {
            width = collapsedComponent.getPreferredSize().width;
            height = collapsedComponent.getPreferredSize().height;
        }
        if (expanded && (expandedComponent != null)) {
            width = Math.max(width, expandedComponent.getPreferredSize().width);
            height += expandedComponent.getPreferredSize().height;
        }
        if (toggleComponent != null) {
            width += toggleComponent.getPreferredSize().width;
            height = Math.max(height, toggleComponent.getPreferredSize().height);
        }
        if ((collapsedComponent != null) || (expandedComponent != null)) {
            if (toggleComponent != null) {
                width += horizontalGap;
            }
        }
        if ((collapsedComponent != null) && (expandedComponent != null)) {
            height += verticalGap;
        }

        
        Insets insets = target.getInsets();
        int w = width + insets.left + insets.right;
        int h = height + insets.top + insets.bottom;
        return new Dimension(w, h);
    }

    /**
     * {@inheritDoc}
     */
    public void removeLayoutComponent(Component comp) {
        // Clears only the first matching slot.
        if (comp == toggleComponent) {
            toggleComponent = null;
        } else if (comp == expandedComponent) {
            expandedComponent = null;
        } else if ( comp == collapsedComponent) {
            collapsedComponent = null;
        }
    }

    /**
     * Sets the toggle state
     * 
     * @param target the container using this layout
     * @param expanded whether the state is expanded or not
     */
    public void setExpanded(Container target, boolean expanded) {
        checkParent(target);
        // Does nothing when the state is unchanged. Otherwise it updates visibility and
        // revalidates so the new preferred size takes effect.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (expandedComponent != null) {
                expandedComponent.setVisible(expanded);
            }
            target.validate();
        }
    }
    
    /**
     * Sets the horizontal gap between the toggle component and the others
     * 
     * @param hgap the horizontal gap between the toggle component and the others
     */
    public void setHorizontalGap(int hgap) {
        horizontalGap = hgap;
    }
    
    /**
     * Sets the vertical gap
     * 
     * @param vgap the vertical gap between the collapsed component and the expanded component
     */
    public void setVerticalGap (int vgap) {
        verticalGap = vgap;
    }
}
