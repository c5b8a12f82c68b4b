package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box UI that places the arrow button according to the component
 * orientation and paints the current value beside it.
 * 
 */
public class ComboBoxArrowUI extends BasicComboBoxUI
{
    /**
     * Shared across all instances and used only to measure text height in the combo font. The
     * border is removed so only the font metrics count towards the height.
     */
    private static final JTextField measureField = new JTextField();
    static
    {
        measureField.setBorder(null);
    }

    public ComboBoxArrowUI()
    {
    }

    /**
     * Creates an instance of ComboBoxArrowUI
     * 
     * @param c
     *            a JComboBox
     * @return An instance of ComboBoxArrowUI
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new ComboBoxArrowUI();
    }

    /**
     * The arrow button is square, so its width is used as the button size; before the button
     * exists, the inner height is used instead. Left-to-right puts the value at the left,
     * otherwise it starts after the button and a one-pixel separator. Example: width 100, insets 2
     * on each side, button 20 gives x=2 and width 100-(2+2+20)-1=75.
     */
    protected Rectangle rectangleForCurrentValue()
    {
        int width = comboBox.getWidth();
        int height = comboBox.getHeight();
        Insets insets = getInsets();
        int buttonHeight = height - (insets.top + insets.bottom);
        if (arrowButton != null)
        {
            buttonHeight = arrowButton.getWidth();
        }
        if (comboBox.getComponentOrientation().isLeftToRight())
            return new Rectangle(insets.left, insets.top, width - (insets.left + insets.right + buttonHeight) - 1, height
                    - (insets.top + insets.bottom));
        else
            return new Rectangle(insets.left + buttonHeight + 1, insets.top, width - (insets.left + insets.right + buttonHeight) - 1,
                    height - (insets.top + insets.bottom));
    }

    /*
     * Paint the separator between text and button
     */
    protected void paintSeparator(Graphics g)
    {
        // The button size here is always the inner height, as in ComboLayout, so the line falls
        // one pixel before the button (left-to-right) or just after it (right-to-left).
        Insets insets = getInsets();
        int width = comboBox.getWidth();
        int height = comboBox.getHeight();
        int buttonHeight = height - (insets.top + insets.bottom);
        if (comboBox.getComponentOrientation().isLeftToRight())
            g.drawLine(width - insets.right - buttonHeight - 1, insets.top, width - insets.right - buttonHeight - 1, height
                    - insets.bottom - 1);
        else
            g.drawLine(insets.left + buttonHeight, insets.top, insets.left + buttonHeight, height - insets.bottom - 1);
    }

    /*
     * Overrides BasicComboBoxUI.installUI and lets the combo box request focus.
     * 
     * @param c the combo box
     */
    public void installUI(JComponent c)
    {
        super.installUI(c);
        // Lets a mouse click move focus to the combo box.
        comboBox.setRequestFocusEnabled(true);
    }

    /**
     * Get mininum size for this look and feel
     * 
     * @param c
     *            the ComboBox
     * @return Minimum size
     */
    public Dimension getMinimumSize(JComponent c)
    {
        // A copy is returned so callers cannot change the cached size.
        if (!isMinimumSizeDirty)
        {
            return new Dimension(cachedMinimumSize);
        }
        Dimension size = getDisplaySize();
        Insets insets = getInsets();
        //
        // calculate the width and height of the button
        //
        if (comboBox.getRenderer() instanceof javax.swing.plaf.UIResource)
        {
            measureField.setFont(comboBox.getFont());
            size.height = measureField.getPreferredSize().height + insets.top + insets.bottom;
        }
        else
        {
            size.height += (insets.top + insets.bottom);
        }
        // The button is square, so its width equals the inner height. Example: text height 18 with
        // top and bottom insets of 2 gives height 22 and a button 18 wide.
        int buttonHeight = size.height - (insets.top + insets.bottom);
        int buttonWidth = buttonHeight;

        //
        // adjust the size based on the button width
        //
        size.width += insets.left + insets.right + buttonWidth;

        // The cache stays valid until isMinimumSizeDirty is set again.
        cachedMinimumSize.setSize(size.width, size.height);
        isMinimumSizeDirty = false;

        return size;
    }

    /*
     * Overrides BasicComboBoxUI.paint
     */

    public void paint(Graphics g, JComponent c)
    {
        super.paint(g, c);
    }

    /*
     * Paints the currently selected item
     */
    public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus)
    {
        ListCellRenderer renderer = comboBox.getRenderer();
        Color back = comboBox.getBackground();
        // With no selection, only the background is filled and the renderer is not asked.
        if (comboBox.getSelectedIndex() == -1)
        {
            g.setColor(back);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
        else
        {
            Component c;
            // Index -1 marks the combo display rather than a list row. The value is shown as
            // selected only while focused with the popup closed.
            if (hasFocus && !isPopupVisible(comboBox))
            {
                c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, true, false);
                c.setBackground(listBox.getSelectionBackground());
            }
            else
            {
                c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
                c.setBackground(back);
            }
            // The combo font overrides whatever font the renderer set.
            c.setFont(comboBox.getFont());
            paintRendererComponent(g, c, comboBox, bounds.x, bounds.y, bounds.width, bounds.height, false);
        }
    }

    /**
     * Call this method to paint the selected component
     * 
     * @param g
     *            the graphics context
     * @param c
     *            the component to paint
     * @param p
     *            The root container for the component
     * @param x
     *            the X coordinate of the place the component will be painted
     * @param y
     *            the Y coordinate of the place the component will be painted
     * @param w
     *            The width of the component
     * @param h
     *            The height of the component
     * @param shouldValidate
     *            whether the component is validated before painting
     */
    private void paintRendererComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate)
    {
        // A null component only clears the area to the parent background, and the caller's colour
        // is restored.
        if (c == null)
        {
            if (p != null)
            {
                Color oldColor = g.getColor();
                g.setColor(p.getBackground());
                g.fillRect(x, y, w, h);
                g.setColor(oldColor);
            }
            return;
        }

        c.setBounds(x, y, w, h);
        if (shouldValidate)
        {
            c.validate();
        }

        // Double buffering is switched off while painting into the caller's graphics and restored
        // afterwards, but only if it was on before.
        boolean wasDoubleBuffered = false;
        if (c instanceof JComponent && ((JComponent) c).isDoubleBuffered())
        {
            wasDoubleBuffered = true;
            ((JComponent) c).setDoubleBuffered(false);
        }

        // The child graphics is clipped and translated to the target bounds, and it is disposed
        // even when painting throws.
        Graphics cg = g.create(x, y, w, h);
        try
        {
            c.paint(cg);
        }
        finally
        {
            cg.dispose();
        }

        if (wasDoubleBuffered && (c instanceof JComponent))
        {
            ((JComponent) c).setDoubleBuffered(true);
        }

        // Moves the component out of view with zero size after painting.
        c.setBounds(-w, -h, 0, 0);
    }

    @Override
    protected void selectNextPossibleValue()
    {
        super.selectNextPossibleValue();
    }

    @Override
    protected void selectPreviousPossibleValue()
    {
        super.selectPreviousPossibleValue();
    }

    /*
     * Replaces the select previous/next actions with ones that respect the
     * popup visibility of editable combo boxes.
     */
    @Override
    protected void installKeyboardActions()
    {
        // The base actions are installed first; these two entries then replace them.
        super.installKeyboardActions();
        ActionMap map = SwingUtilities.getUIActionMap(comboBox);
        // Without a UI action map, the base select actions stay in place.
        if (map != null)
        {
            ActionMap ownMap = new ActionMapUIResource();
            ownMap.setParent(map);
            ownMap.put("selectPrevious", new SelectPreviousAction());
            ownMap.put("selectNext", new SelectNextAction());
            SwingUtilities.replaceUIActionMap(comboBox, ownMap);
        }
    }

    /**
     * {@link SelectPreviousAction} moves the selection to the previous cell. If
     * an editable JComboBox has the focus, the SelectPreviousAction behaves
     * differently by only moving the selection if the popup is visible.
     */
    static class SelectPreviousAction extends AbstractAction
    {
        private static final long serialVersionUID = -5047198121941342913L;

        public void actionPerformed(ActionEvent e)
        {
            // Assumes the event source is a JComboBox.
            JComboBox comboBox = (JComboBox) e.getSource();
            if (!comboBox.isEnabled())
            {
                return;
            }

            // Assumes the combo box uses this UI; these actions are only installed by
            // installKeyboardActions here.
            ComboBoxArrowUI ui = (ComboBoxArrowUI) comboBox.getUI();
            // Non-editable combo boxes always move the selection. Editable ones move it only while
            // the popup is open, so arrow keys in the editor leave the value alone.
            if (!comboBox.isEditable() || (comboBox.isEditable() && ui.isPopupVisible(comboBox)))
            {
                ui.selectPreviousPossibleValue();
            }
        }
    }

    /**
     * {@link SelectNextAction} moves the selection to the next cell. If an
     * editable JComboBox has the focus, the SelectNextAction behaves
     * differently by only moving the selection if the popup is visible.
     */
    static class SelectNextAction extends AbstractAction
    {
        private static final long serialVersionUID = 5361319184413492788L;

        public void actionPerformed(ActionEvent e)
        {
            JComboBox comboBox = (JComboBox) e.getSource();
            if (!comboBox.isEnabled())
            {
                return;
            }

            ComboBoxArrowUI ui = (ComboBoxArrowUI) comboBox.getUI();
            // Same rule as SelectPreviousAction: editable combo boxes need an open popup to move
            // the selection.
            if (!comboBox.isEditable() || (comboBox.isEditable() && ui.isPopupVisible(comboBox)))
            {
                ui.selectNextPossibleValue();
            }
        }
    }

    /**
     * Popup whose key listener toggles its visibility with F4 and Alt+arrow
     * keys.
     */
    protected class CustomComboPopup extends BasicComboPopup
    {
        private static final long serialVersionUID = -2999851296997064508L;

        /**
         * Constructor for CustomComboPopup
         * 
         * @param combo
         *            the combo box with focus
         */
        public CustomComboPopup(JComboBox combo)
        {
            super(combo);
        }

        /**
         * Create a instance of KeyListener for this Combo Popup
         * 
         * @return the key listener
         */
        protected KeyListener createKeyListener()
        {
            return new PopupKeyHandler();
        }

        /**
         * Internal class to listen for keyboard.
         */
        protected class PopupKeyHandler extends InvocationKeyHandler
        {
            protected PopupKeyHandler()
            {
                super();
            }

            /**
             * This routine listens on the KeyReleased event. It toggles the
             * popup visibility.
             * <ul>
             * <li>If F4 is released and popup is showing then hide else show
             * popup</li>
             * <li>If alt is held with up or down then hide or show the
             * popup</li>
             * <li>If up or down is released on an editable combo box with a
             * hidden popup then show the popup</li>
             * <li>If the combo box is not editable and the popup is showing,
             * pass the key released event to the basic handler</li>
             * </ul>
             * 
             * @param e
             *            key released event
             */
            public void keyReleased(KeyEvent e)
            {
                // F4 toggles the popup whatever modifiers are held.
                if (e.getKeyCode() == KeyEvent.VK_F4)
                {
                    if (isVisible())
                    {
                        hide();
                    }
                    else
                    {
                        show();
                    }
                }
                else if (e.isAltDown() && e.getKeyCode() != KeyEvent.VK_ALT)
                {
                    // With Alt held, only Up and Down toggle the popup; other keys, and the
                    // release of Alt itself, do nothing.
                    if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        if (isVisible())
                        {
                            hide();
                        }
                        else
                        {
                            show();
                        }
                    }
                }
                else if (comboBox.isEditable() && !isVisible() && (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN))
                {
                    // An editable combo box opens its hidden popup on releasing Up or Down.
                    show();
                }
                else if (!comboBox.isEditable() && isVisible())
                {
                    // Only a non-editable combo box with an open popup passes other releases to
                    // the base handler; all other releases are ignored.
                    super.keyReleased(e);
                }
            }
        }
    }

    /**
     * The popup that answers F4 and Alt+arrow keys.
     */
    @Override
    protected ComboPopup createPopup()
    {
        return new CustomComboPopup(comboBox);
    }

    /**
     * Shows or hides the popup.
     */
    void setPopupShown(boolean popupState)
    {
        setPopupVisible(comboBox, popupState);
    }

    /**
     * Layout manager that places the arrow button at the side given by the
     * component orientation and sizes the editor to the remaining space.
     */
    public class ComboLayout implements LayoutManager
    {
        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        public Dimension preferredLayoutSize(Container parent)
        {
            // Hands sizing back to the combo box and its UI; this layout contributes no size of
            // its own.
            return parent.getPreferredSize();
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            return parent.getMinimumSize();
        }

        public void layoutContainer(Container parent)
        {
            JComboBox cb = (JComboBox) parent;
            int width = cb.getWidth();
            int height = cb.getHeight();

            Insets insets = getInsets();
            // The button is square, with its side equal to the inner height.
            int buttonHeight = height - (insets.top + insets.bottom);
            if (arrowButton != null)
            {
                if (cb.getComponentOrientation().isLeftToRight())
                {
                    // Left-to-right places the button flush against the right inset; otherwise
                    // against the left inset.
                    arrowButton.setBounds(width - (insets.right + buttonHeight), insets.top, buttonHeight, buttonHeight);
                }
                else
                {
                    arrowButton.setBounds(insets.left, insets.top, buttonHeight, buttonHeight);
                }
            }
            if (editor != null)
            {
                Rectangle cvb = new Rectangle();
                // The editor gets the remaining width minus one pixel for the separator. Example:
                // width 100, insets 2, height 24 gives a 20px button and an editor 75 wide at x=2,
                // or at x=23 right-to-left.
                cvb.width = width - (insets.left + insets.right + buttonHeight + 1);
                cvb.height = buttonHeight;
                cvb.y = insets.top;
                if (cb.getComponentOrientation().isLeftToRight())
                    cvb.x = insets.left;
                else
                    cvb.x = insets.left + buttonHeight + 1;
                editor.setBounds(cvb);
            }
        }
    }

    /*
     * Uses a layout that sizes the arrow button from the combo box height.
     */
    protected LayoutManager createLayoutManager()
    {
        return new ComboLayout();
    }

    /*
     * Uses a key handler with additional arrow key navigation on macOS.
     */
    protected KeyListener createKeyListener()
    {
        // Replaces the base key handler so macOS gets the extra arrow-key handling below.
        return new MacKeyHandler();
    }

    /**
     * A subclass of KeyHandler to override keyPressed key event
     */
    public class MacKeyHandler extends KeyHandler
    {
        public MacKeyHandler()
        {
            super();
        }

        /**
         * keyPressed
         * 
         * @param e
         *            KeyEvent
         */
        public void keyPressed(KeyEvent e)
        {
            // Base handling runs first; the extra step runs only on macOS and only if the event
            // was not consumed.
            super.keyPressed(e);
            if (com.calbetra.desktop.LookAndFeelSupport.getPlatform() == com.calbetra.desktop.LookAndFeelSupport.Platform.MACOS
                    && !e.isConsumed())
            {
                if (comboBox.isEnabled() && isNavigationKey(e.getKeyCode()))
                {
                    if (e.getKeyCode() == KeyEvent.VK_UP)
                    {
                        // At the first item, or with no selection (-1 gives -2), the selection is
                        // unchanged but the key is still consumed.
                        int index = comboBox.getSelectedIndex() - 1;
                        if (index >= 0)
                        {
                            comboBox.setSelectedIndex(index);
                        }
                        // Consume the key event so it is not processed by
                        // default as well.
                        e.consume();
                    }
                    else if (e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        // With no selection, Down selects item 0; at the last item nothing
                        // changes.
                        int index = comboBox.getSelectedIndex() + 1;
                        if (index >= 0 && index < comboBox.getItemCount())
                        {
                            comboBox.setSelectedIndex(index);
                        }
                        // Consume the key event so it is not processed by
                        // default as well.
                        e.consume();
                    }
                }
            }
        }
    }
}
