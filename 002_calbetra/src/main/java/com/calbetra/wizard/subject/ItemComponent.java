/*
 * Draws one entry of the subject tree as a panel with the check box on the left and the label
 * filling the rest. The setters change only the look: setHandler copies a node's checked state
 * into the box once, and the node learns of later clicks only through a listener added with
 * addItemListener.
 */
package com.calbetra.wizard.subject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The component of one subject tree node: a check box, shown for selectable entries, and the
 * entry's label. A marked entry is drawn in red, an optional one in italics.
 */
public class ItemComponent extends JPanel {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -2760195346830312485L;

    /** The check box. */
    private JCheckBox checkBox = new JCheckBox();

    /** The label. */
    private JLabel label = new JLabel();

    /**
     * Instantiates a new item component.
     */
    public ItemComponent() {
        super(new BorderLayout());
        // Not opaque, so the panel's background shows around the box.
        checkBox.setOpaque(false);
        add(checkBox, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    /**
     * Sets the node whose checked state the check box shows.
     * 
     * @param node the node
     */
    public void setHandler(SubjectNode node) {
        // A one-time copy; setSelected fires an item event when the state changes, which any
        // listener already added receives.
        checkBox.setSelected(node.isSelected());
    }

    /**
     * Adds a listener to the check box.
     * 
     * @param listener the listener
     */
    public void addItemListener(ItemListener listener) {
        checkBox.addItemListener(listener);
    }

    /**
     * Returns the label component.
     * 
     * @return the label component
     */
    public JLabel getLabelComponent() {
        return label;
    }

    /**
     * Sets whether the entry can be checked.
     * 
     * @param selectable the selectable
     */
    public void setSelectable(boolean selectable) {
        // Hidden rather than disabled; BorderLayout skips invisible components, so the label then
        // starts at the left edge.
        checkBox.setVisible(selectable);
    }

    /**
     * Sets whether the entry is marked.
     * 
     * @param marked the marked
     */
    public void setMarked(boolean marked) {
        if (marked) {
            label.setForeground(Color.RED);
        } else {
            // Unmarking restores the look-and-feel label colour, not a colour stored earlier.
            label.setForeground(UIManager.getColor("Label.foreground"));
        }
    }

    /**
     * Sets whether the entry is optional.
     * 
     * @param optional the optional
     */
    public void setOptional(boolean optional) {
        Font font = label.getFont();
        // Skipped while the label has no font; the derived font keeps the size but replaces any
        // earlier style, bold included.
        if (font != null) {
            label.setFont(font.deriveFont(optional ? Font.ITALIC : Font.PLAIN));
        }
    }

    /**
     * Sets the label text.
     * 
     * @param text the text
     */
    public void setLabel(String text) {
        label.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The children follow the panel, so a disabled entry greys its label and blocks its check
        // box as well.
        super.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        label.setEnabled(enabled);
    }
}
