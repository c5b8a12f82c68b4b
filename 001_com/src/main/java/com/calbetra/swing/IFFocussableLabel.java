package com.calbetra.swing;

import ag.leonardo.iffc.gui.GuiKonstanten;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/*

    a label that is focuss-traversable. If the onFocus parameter is true,
    the label will change its background color when receiving or loosing the focus.

 */

public class IFFocussableLabel extends JLabel {

    /**
     * Highlight used when the label is focus traversable.
     */
    private static final Color SELECTION_COLOR = new Color(229, 255, 255);
    
    /**
     * Shared static defaults: row 0, no stretching, centred. Changing them affects every user.
     */
    protected static GridBagConstraints sDefaultConstraints;

    static {
        sDefaultConstraints = new GridBagConstraints();
        sDefaultConstraints.gridy = 0;
        sDefaultConstraints.weightx = 0.0;
        sDefaultConstraints.weighty = 0.0;
        sDefaultConstraints.anchor = GridBagConstraints.CENTER;
        sDefaultConstraints.fill = GridBagConstraints.NONE;
    }

    protected boolean fShowFocus;
    private boolean mFocusTraversable;

    public IFFocussableLabel() {
        this(false, null);
    }

    public IFFocussableLabel(final boolean pHighlightWhenSelection) {
        this(pHighlightWhenSelection, null);

        // Set after the delegating call, because the three-argument constructor always leaves
        // traversal off.
        mFocusTraversable = pHighlightWhenSelection;
    }

    public IFFocussableLabel(final boolean pHighlightWhenSelection, final String pText) {
        super(pText);
        setBorder(GuiKonstanten.TEXT_BORDER);
        // Mouse events are enabled so that presses reach processMouseEvent even with no listener
        // registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        fShowFocus = pHighlightWhenSelection;
        if (fShowFocus) {
            setOpaque(true);
            setBackground(SystemColor.window);
            setForeground(SystemColor.textText);
        }
    }

    /**
     * Sets whether or not this component can be traversed by using the Tab or Shift-Tab keys.
     *
     * @param pFocusTraversable indicates whether or not this component is focus traversable.
     */
    public void setFoucsTraversable(boolean pFocusTraversable) {
        mFocusTraversable = pFocusTraversable;
    }

    /**
     * Returns whether this Component should get focus on traversal operations (Tab, Shift-Tab, etc.).
     *
     * @return whether this Component is the focusable
     */
    @Override
    public boolean isFocusTraversable() {
        return mFocusTraversable;
    }

    @Override
    public void processFocusEvent(final FocusEvent pEvent) {
        switch (pEvent.getID()) {
            case FocusEvent.FOCUS_GAINED:
                if (fShowFocus) {
                    // Traversable labels get SELECTION_COLOR on black text. Others get the system
                    // selection colours.
                    setBackground(mFocusTraversable ? SELECTION_COLOR : SystemColor.textHighlight);
                    setForeground(mFocusTraversable ? Color.BLACK : SystemColor.textHighlightText);
                    repaint();
                }
                break;
            case FocusEvent.FOCUS_LOST:
                if (fShowFocus) {
                    // Focus loss restores white, not the SystemColor.window set in the
                    // constructor.
                    setBackground(Color.white);
                    setForeground(SystemColor.textText);
                    repaint();
                }
                break;
        }
        // Runs after the recolouring, so focus listeners see the updated colours.
        super.processFocusEvent(pEvent);
    }

    @Override
    public void processMouseEvent(final MouseEvent pEvent) {
        super.processMouseEvent(pEvent);
        // A press takes focus only if no listener consumed the event.
        if (!pEvent.isConsumed()) {
            switch (pEvent.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    requestFocus();
                    break;
            }
        }
    }
}
