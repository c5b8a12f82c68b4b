/*
 * Paints the look and feel's titled-border border with no title, inset by two pixels on every
 * side. It reports the etched-border insets grown by those same two pixels, so content stays clear
 * of the drawn line.
 */
package com.calbetra.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class IFUntitledBorder extends EtchedBorder {

    private static final int X_BORDER_INSET = 2;
    private static final int Y_BORDER_INSET = 2;

    public IFUntitledBorder() {
    }

    public IFUntitledBorder(int etchType) {
        super(etchType);
    }

    public IFUntitledBorder(int etchType, Color highlight, Color shadow) {
        super(etchType, highlight, shadow);
    }

    public IFUntitledBorder(Color highlight, Color shadow) {
        super(highlight, shadow);
    }

    /**
     * Looked up on every call, so each paint uses the border currently registered with the
     * UIManager.
     */
    public Border getBorder() {
        return UIManager.getBorder("TitledBorder.border");
    }


    /**
     * Adds the two-pixel margin to each side of the etched insets, so an inset of 2 becomes 4.
     */
    public Insets getBorderInsets(java.awt.Component c) {
        Insets lInsets = super.getBorderInsets(c);

        lInsets.top += Y_BORDER_INSET;
        lInsets.left += X_BORDER_INSET;
        lInsets.bottom += Y_BORDER_INSET;
        lInsets.right += X_BORDER_INSET;

        return lInsets;
    }

    /**
     * Shrinks the painted area by the margin on both sides, so a 100 by 50 area at 0,0 is painted
     * as 96 by 46 at 2,2.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        getBorder().paintBorder(c, g,
            x + X_BORDER_INSET, y + Y_BORDER_INSET,
            width - X_BORDER_INSET * 2, height - Y_BORDER_INSET * 2);
    }
}
