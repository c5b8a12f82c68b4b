/*
 * Draws the cells of a combo box list, putting a horizontal separator in the cell whose value
 * equals the current selected value whenever the selection is shown. Both the check and the
 * selected value come from methods inherited from BaseComboRenderer. Every other cell is drawn by
 * one reused DefaultListCellRenderer, and its preferred height is raised to at least the separator
 * height of 17 pixels.
 */
package com.calbetra.swing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;

/**
 * A list cell renderer for combo boxes. It renders a separator in place of the selected value
 * while the selection is shown.
 * 
 */
public class ComboSeparatorRenderer
    extends BaseComboRenderer {

    private JSeparator separator = null;

    private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

    private JComboBox comboBox = null;

    private final static Dimension SEPARATOR_SIZE = new Dimension(0, 17);

    public ComboSeparatorRenderer(JComboBox combo) {
        comboBox = combo;
    }

    @Override
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
        if (isSelectionShown() && getSelectedValue() != null
            && getSelectedValue().equals(value)) {
            return getSeparator();
        }
        else {
            if (isSelected) {
                // Passing focus as true for selected rows makes the delegate draw a selected row
                // with its focus border too.
                cellHasFocus = true;
            }
            Component item =
                defaultRenderer.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
            // The delegate component is reused for every row, so its preferred size is set again
            // on each call.
            item.setPreferredSize(fixHeight(item));
            return item;
        }
    }

    /**
     * Takes the preferred height left from the previous call, raised to at least 17, then clears
     * the fixed size so the delegate measures the new value. Result: natural width, with height
     * the larger of the two. For example, a natural height of 15 gives 17, and the width follows
     * the current text.
     */
    private Dimension fixHeight(Component component) {
        Dimension d = component.getPreferredSize();
        d.setSize(d.width, Math.max(d.height, SEPARATOR_SIZE.height));

        component.setPreferredSize(null);
        Dimension def = component.getPreferredSize();
        def.setSize(def.width, Math.max(def.height, d.height));
        return def;
    }

    private JSeparator getSeparator() {
        if (separator == null) {
            separator = new JSeparator(JSeparator.HORIZONTAL);
            // Gets a copy of the constant, so resizing the separator cannot change SEPARATOR_SIZE.
            separator.setPreferredSize(new Dimension(SEPARATOR_SIZE));
        }
        return separator;
    }

    private JComboBox getComboBox() {
        return comboBox;
    }
}
