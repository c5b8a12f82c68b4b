package com.calbetra.util;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A static class that makes it easier to set the cursor.
 * <p>
 * If you invoke {@link #setWaitCursor(Component)} the cursor within the root component of the passed component will be
 * set to <code>Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)</code>. The component passed will be derived from the
 * {@link javax.swing.SwingUtilities#getRoot(Component)} method. If that method returns a <code>JFrame</code> then the
 * {@link javax.swing.JFrame#getRootPane()} field will be used as the component to set the cursor of.
 * </p>
 * 
 */
public class CursorHelper {
    /**
     * Only static methods; the remembered component is shared by every caller.
     */
    private CursorHelper() {
        // prevent instantiations
    }

    /**
     * Reset the last component cursor to the default.
     * 
     */
    public static void setDefaultCursor() {
        if (showcomponent != null) {
            showcomponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * set the cursor of <code>jc</code> to default.
     * 
     * 
     * @param jc
     *            the component to set the default cursor in
     */
    public static void setDefaultCursor(Component jc) {
        // The remembered component is replaced on every call, so a later no-argument call acts on
        // this root.
        showcomponent = SwingUtilities.getRoot(jc);
        // For a JFrame root the cursor goes on its root pane rather than on the frame itself.
        if (showcomponent instanceof JFrame jframe) {
            showcomponent = jframe.getRootPane();
        }
        setDefaultCursor();
    }

    /**
     * Reset the last component cursor to the wait cursor.
     * 
     */
    public static void setWaitCursor() {
        if (showcomponent != null) {
            showcomponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * Set the cursor of <code>jc</code> to a wait cursor.
     * 
     * 
     * @param jc
     *            the component to set the wait cursor in
     */
    public static void setWaitCursor(Component jc) {
        showcomponent = SwingUtilities.getRoot(jc);
        if (showcomponent instanceof JFrame jFrame) {
            showcomponent = jFrame.getRootPane();
        }
        setWaitCursor();
    }

    /**
     * Last component resolved by a one-argument setter. Until one has run it is null and the
     * no-argument setters do nothing.
     */
    private static Component showcomponent;
}
