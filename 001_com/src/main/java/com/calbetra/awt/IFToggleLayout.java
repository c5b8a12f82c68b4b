/*
 * Arranges up to three components in a container. A toggle component sits along the left edge at
 * its preferred width and full inner height. A collapsed component runs across the top of the
 * remaining area at its preferred height, and an expanded component fills the space below it.
 * Components are registered under the string constraints COLLAPSED, EXPANDED and TOGGLE, with one
 * slot for each. setExpanded flips the shared expanded flag, shows or hides the expanded component
 * and revalidates the container, and the three size methods read that flag.
 */
package com.calbetra.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

public class IFToggleLayout implements LayoutManager2 {
	public static final String COLLAPSED = "Collapsed";
	public static final String EXPANDED = "Expanded";
	public static final String TOGGLE = "Toggle";

	/**
	 * Each slot holds one component; adding another component under the same constraint replaces
	 * the reference.
	 */
	private Component mCollapsed;
	private Component mExpanded;
	private Component mToggle;

	/**
	 * Starts false, so an expanded component is added hidden until setExpanded is called with
	 * true.
	 */
	private boolean mIsExpanded;
	private int mHgap; // horizontal spacing
	private int mVgap; // vertical spacing


	public IFToggleLayout() {
		this(0, 0);
	}

	public IFToggleLayout(int hgap, int vgap) {
		mHgap = hgap;
		mVgap = vgap;
	}

	/**
	 * Only a String or null constraint is accepted; any other object raises
	 * IllegalArgumentException before anything is stored.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		synchronized (comp.getTreeLock()) {
			if ((constraints == null) || (constraints instanceof String)) {
				addLayoutComponent((String) constraints, comp);
			} else {
				throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
			}
		}
	}

	/**
	 * A null name defaults to COLLAPSED, and an unknown name raises IllegalArgumentException; the
	 * expanded component's visibility is set to the current state as soon as it is added.
	 */
	public void addLayoutComponent(String name, Component comp) {
		String nameVar = name;
		synchronized (comp.getTreeLock()) {
			if (nameVar == null) {
				nameVar = COLLAPSED;
			}

			if (COLLAPSED.equals(nameVar)) {
				mCollapsed = comp;
			} else if (EXPANDED.equals(nameVar)) {
				mExpanded = comp;
				mExpanded.setVisible(mIsExpanded);
			} else if (TOGGLE.equals(nameVar)) {
				mToggle = comp;
			} else {
				throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + nameVar);
			}
		}
	}

	public boolean canToggle() {
		if (mExpanded != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Guards setExpanded against a container that is managed by a different layout instance.
	 */
	void checkLayout(Container target) {
		if (target.getLayout() != this) {
			throw new IllegalArgumentException("wrong parent for IFToggleLayout");
		}
	}

	public int getHgap() {
		return mHgap;
	}

	public void setHgap(int gap) {
		mHgap = gap;
	}

	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	/**
	 * Non-String or unrecognised constraints return null rather than throwing.
	 */
	public Component getLayoutComponent(Object constraints) {
		if (constraints instanceof String) {
			if (TOGGLE.equals(constraints)) {
				return mToggle;
			} else if (COLLAPSED.equals(constraints)) {
				return mCollapsed;
			} else if (EXPANDED.equals(constraints)) {
				return mExpanded;
			}
		}
		return null;
	}

	public int getVgap() {
		return mVgap;
	}

	public void setVgap(int gap) {
		mVgap = gap;
	}

	public void invalidateLayout(Container target) {
	}

	public boolean isExpanded() {
		return mIsExpanded;
	}

	/**
	 * Example with zero insets, target 300x200, toggle preferred width 20, hgap 5, collapsed
	 * preferred height 30, vgap 4: toggle gets (0,0,20,200), collapsed (25,0,275,30), expanded
	 * (25,34,275,166); the expanded component gets bounds even while hidden.
	 */
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets lInsets = target.getInsets();
			Dimension lTargetSize = target.getSize();
			int lLeft = lInsets.left;
			int lRight = lTargetSize.width - lInsets.right;
			int lTop = lInsets.top;
			int lBottom = lTargetSize.height - lInsets.bottom;
			if (mToggle != null) {
				Dimension d = mToggle.getPreferredSize();
				mToggle.setBounds(lInsets.left, lInsets.top, d.width, lBottom - lInsets.top);
				lLeft += d.width + mHgap;
			}
			if (mCollapsed != null) {
				// Giving the collapsed component its final width first lets a component whose
				// preferred height depends on its width report the height for that width.
				mCollapsed.setSize(lRight - lLeft, mCollapsed.getSize().height);
				Dimension d = mCollapsed.getPreferredSize();
				mCollapsed.setBounds(lLeft, lInsets.top, lRight - lLeft, d.height);
				lTop += d.height + mVgap;
			}
			if (mExpanded != null) {
				mExpanded.setBounds(lLeft, lTop, lRight - lLeft, lBottom - lTop);
			}
		}
	}

	/**
	 * Collapsed and expanded sizes stack vertically and the toggle sits beside them; here the gaps
	 * are added whenever the expanded component exists, expanded or not.
	 */
	public Dimension maximumLayoutSize(Container target) {
		int lWidth = 0;
		int lHeight = 0;

		if (mCollapsed != null) {
			lWidth = mCollapsed.getMaximumSize().width;
			lHeight = mCollapsed.getMaximumSize().height;
		}
		if (mIsExpanded && (mExpanded != null)) {
			lWidth = Math.max(lWidth, mExpanded.getMaximumSize().width);
			lHeight += mExpanded.getMaximumSize().height;
		}
		if (mToggle != null) {
			lWidth += mToggle.getMaximumSize().width;
			lHeight = Math.max(lHeight, mToggle.getMaximumSize().height);
		}
		if (((mCollapsed != null) || (mExpanded != null)) && (mToggle != null)) {
			lWidth += mHgap;
		}
		if ((mCollapsed != null) && (mExpanded != null)) {
			lHeight += mVgap;
		}
		Insets lInsets = target.getInsets();
		lWidth += lInsets.left + lInsets.right;
		lHeight += lInsets.top + lInsets.bottom;
		return new Dimension(lWidth, lHeight);
	}

	/**
	 * Unlike the maximum and preferred sizes, the gaps are counted only when the expanded
	 * component is actually shown.
	 */
	public Dimension minimumLayoutSize(Container target) {
		int lWidth = 0;
		int lHeight = 0;

		if (mCollapsed != null) {
			lWidth = mCollapsed.getMinimumSize().width;
			lHeight = mCollapsed.getMinimumSize().height;
		}
		if (mIsExpanded && (mExpanded != null)) {
			lWidth = Math.max(lWidth, mExpanded.getMinimumSize().width);
			lHeight += mExpanded.getMinimumSize().height;
		}
		if (mToggle != null) {
			lWidth += mToggle.getMinimumSize().width;
			lHeight = Math.max(lHeight, mToggle.getMinimumSize().height);
		}
		if (((mCollapsed != null) || ((mExpanded != null) && mIsExpanded)) && (mToggle != null)) {
			lWidth += mHgap;
		}
		if ((mCollapsed != null) && (mExpanded != null) && mIsExpanded) {
			lHeight += mVgap;
		}
		Insets lInsets = target.getInsets();
		lWidth += lInsets.left + lInsets.right;
		lHeight += lInsets.top + lInsets.bottom;
		return new Dimension(lWidth, lHeight);
	}

	/**
	 * Example with zero insets: collapsed 100x30, expanded 150x80 while expanded, toggle 20x50,
	 * hgap 5, vgap 4 gives width max(100,150)+20+5 = 175 and height max(30+80,50)+4 = 114.
	 */
	public Dimension preferredLayoutSize(Container target) {
		int lWidth = 0;
		int lHeight = 0;

		if (mCollapsed != null) {
			lWidth = mCollapsed.getPreferredSize().width;
			lHeight = mCollapsed.getPreferredSize().height;
		}
		if (mIsExpanded && (mExpanded != null)) {
			lWidth = Math.max(lWidth, mExpanded.getPreferredSize().width);
			lHeight += mExpanded.getPreferredSize().height;
		}
		if (mToggle != null) {
			lWidth += mToggle.getPreferredSize().width;
			lHeight = Math.max(lHeight, mToggle.getPreferredSize().height);
		}
		if (((mCollapsed != null) || (mExpanded != null)) && (mToggle != null)) {
			lWidth += mHgap;
		}
		if ((mCollapsed != null) && (mExpanded != null)) {
			lHeight += mVgap;
		}
		Insets lInsets = target.getInsets();
		lWidth += lInsets.left + lInsets.right;
		lHeight += lInsets.top + lInsets.bottom;

		return new Dimension(lWidth, lHeight);
	}

	/**
	 * Components are matched by identity, and only the first matching slot is cleared; an unknown
	 * component is ignored.
	 */
	public void removeLayoutComponent(Component comp) {
		if (comp == mToggle) {
			mToggle = null;
		} else if (comp == mExpanded) {
			mExpanded = null;
		} else if (comp == mCollapsed) {
			mCollapsed = null;
		}
	}

	/**
	 * Does nothing when the state is unchanged; otherwise validate makes the container lay out
	 * again with the new visibility.
	 */
	public void setExpanded(Container target, boolean expanded) {
		checkLayout(target);

		if (mIsExpanded != expanded) {
			mIsExpanded = expanded;
			if (mExpanded != null) {
				mExpanded.setVisible(expanded);
			}
			target.validate();
		}
	}
}
