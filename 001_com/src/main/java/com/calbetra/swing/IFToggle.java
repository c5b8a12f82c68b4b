package com.calbetra.swing;

import com.calbetra.awt.IFToggleLayout;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * GUI to control the visibility of the components managed by the
 * IFToggleLayout manager. The IFToggle uses the expand/collapse icons
 * that the look and feel provides for the Tree component.
 */
public class IFToggle extends JComponent {
    // - Properties

    /**
     * Name of UIManager key for the icon for an expanded toggle.
     */
    private static final String TREE_EXPANDED_ICON = "Tree.expandedIcon";

    /**
     * Name of UIManager key for the icon for a collapsed toggle.
     */
    private static final String TREE_COLLAPSED_ICON = "Tree.collapsedIcon";

    /**
     * Icon from UIManager mapped to the state, associated with the collapsed property in the IFToggle instance.
     */
    protected static Icon sCollapsedIcon;

    /**
     * Icon from UIManager mapped to the state, associated with the expanded property in the IFToggle instance.
     */
    protected static Icon sExpandedIcon;

    /**
     * State of the associated IFToggle component.
     */
    protected boolean mExpanded;

    /**
     * Active icon instance related to the state.
     */
    protected transient Icon mActiveIcon;

    /**
     * Rectangle where the mouseclicks are processed to toggle action (if allowed).
     */
    protected Rectangle mControlArea;

    /**
     * Insets around the associated IFToggle component.
     */
    protected Insets mInsets = new Insets(0, 0, 0, 0);

    static {
        // The icons are read once per class load. updateUI later reassigns them from these same
        // fields, not from UIManager.
        sCollapsedIcon = (Icon) UIManager.get("Tree.collapsedIcon");
        sExpandedIcon  = (Icon) UIManager.get("Tree.expandedIcon");
        sCollapsedIcon = (Icon) UIManager.get(TREE_COLLAPSED_ICON);
        sExpandedIcon  = (Icon) UIManager.get(TREE_EXPANDED_ICON);
    }

    /**
     * IFToggle, used by IFToggleLayout.
     */
    public IFToggle() {
        // Receive mouse events for toggling.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        // mExpanded is still false here, so a new toggle always starts collapsed.
        mActiveIcon = mExpanded
            ? sExpandedIcon
            : sCollapsedIcon;

        // A missing "IFToggle.insets" entry falls back to zero insets.
        mInsets = (Insets) UIManager.get("IFToggle.insets");

        if (mInsets == null) {
            mInsets = new Insets(0, 0, 0, 0);
        }

        // Without an icon, mControlArea stays null.
        if (mActiveIcon != null) {
            mControlArea = new Rectangle(mInsets.left, mInsets.top,
                                         mActiveIcon.getIconWidth(),
                                         mActiveIcon.getIconHeight());
        }
    }

    /**
     * Check, if toggle buttons should be drawn in the case, that the associated
     * layout manager allows toggling actions.
     */
    public boolean canToggle() {
        // False when there is no parent or the parent's layout is not an IFToggleLayout; otherwise
        // the layout decides.
        boolean lCanToggle = false;
        Container lParent = getParent();

        if (lParent != null) {
            LayoutManager lLayout = lParent.getLayout();

            if (lLayout instanceof IFToggleLayout) {
                lCanToggle = ((IFToggleLayout)lLayout).canToggle();
            }
        }

        return lCanToggle;
    }

    /**
     * Get last defined insets.
     *
     * @return an instance of {@link Insets}
     */
    public Insets getInsets() {
        // Returns the field itself, so changing the returned object moves nothing until
        // updateControlArea runs.
        return mInsets;
    }

    /**
     * Set insets. Default is taken from the UIManager key "IFToggle.insets".
     *
     * @param insets an instance of {@link Insets}
     */
    public void setInsets(Insets insets) {
        mInsets = insets;
        // The control area's origin depends on the insets.
        updateControlArea(); // recalculate the control area
    }

    /**
     * Get minimum size.
     *
     * @return an instance of {@link Dimension}
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Get preferred size. In this case it is the sum of width and height of the active icon (which
     * is the size of the toggle component) and the defined insets.
     *
     * @return an instance of {@link Dimension}
     */
    public Dimension getPreferredSize() {
        // Insets plus icon: for example, insets of 2 on every side and a 9x9 icon give 13x13.
        Dimension lSize = new Dimension(mInsets.left + mInsets.right, mInsets.top + mInsets.bottom);

        if (mActiveIcon != null) {
            lSize.width += mActiveIcon.getIconWidth();
            lSize.height += mActiveIcon.getIconHeight();
        }

        return lSize;
    }

    /**
     * Get the associated IFToggleLayout from the parent component.
     *
     * @return an instance of {@link IFToggleLayout}
     */
    protected IFToggleLayout getToggleLayout() {
        Container lParent = getParent();

        if (lParent != null) {
            LayoutManager lLayout = lParent.getLayout();

            if (lLayout instanceof IFToggleLayout) {
                return (IFToggleLayout)lLayout;
            }
        }

        return null;
    }

    /**
     * Paint face specific icon into the calculated bounds.
     *
     * @param g a {@link Graphics}
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (canToggle()) {
            // The icon is drawn at the control area's origin, which is the top-left inset.
            mActiveIcon.paintIcon(this, g, mControlArea.x, mControlArea.y);
        }
    }

    /**
     * Process mouse events. If a mouse button is pressed inside the
     * calculated control area and it is allowed to toggle the layout,
     * then the state is toggled.
     *
     * @param ev an instance of {@link MouseEvent}
     */
    public void processMouseEvent(MouseEvent ev) {
        // Mouse listeners are notified before toggling. Only a press inside the icon's area
        // toggles.
        super.processMouseEvent(ev);

        if ((ev.getID() == MouseEvent.MOUSE_PRESSED) &&
            canToggle() && mControlArea.contains(ev.getPoint())) {
            toggle();
        }
    }

    /**
     * Toggle state (collapsed/expanded), informs the layout manager,
     * that the state property changed and relayout is needed.
     */
    public void toggle() {
        // Change state
        mExpanded = !mExpanded;
        // The icon is switched before the layout is told, so the relayout measures the new icon.
        mActiveIcon = mExpanded
            ? sExpandedIcon
            : sCollapsedIcon;

        // Inform the managing layout about the new state
        Container lParent = getParent();

        if (lParent != null) {
            LayoutManager lLayout = lParent.getLayout();

            if (lLayout instanceof IFToggleLayout) {
                ((IFToggleLayout)lLayout).setExpanded(lParent, mExpanded);
            }
        }

        // Revalidate and repaint so the new icon and the changed layout are shown.
        validate();
        repaint();
    }

    /**
     * Recalculate the control area from the insets and the size of
     * the active icon.
     */
    public void updateControlArea() {
        if (mActiveIcon == null) { // no icon available
            return;
        }

        mControlArea = new Rectangle(mInsets.left, mInsets.top,
                                     mActiveIcon.getIconWidth(),
                                     mActiveIcon.getIconHeight());
    }

    /**
     * Notification from the UIManager that the look and feel has
     * changed. Reapplies the icon for the current state and reloads
     * the insets.
     */
    public void updateUI() {
        // "IFToggle.insets" is reloaded, replacing any insets set through setInsets.
        super.updateUI();

        mActiveIcon = mExpanded
              ? sExpandedIcon
              : sCollapsedIcon;

        mInsets = (Insets) UIManager.get("IFToggle.insets");

        if (mInsets == null) {
            mInsets = new Insets(0, 0, 0, 0);
        }

        updateControlArea();
    }
}
