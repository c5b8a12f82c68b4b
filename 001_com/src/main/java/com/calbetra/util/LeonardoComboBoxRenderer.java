/*
 * Combo box list renderer that draws items like BasicComboBoxRenderer but with the shared text
 * border and, for rows that are not selected, the MandatoryColorManager.MANDATORY background.
 */
package com.calbetra.util;

import ag.leonardo.iffc.gui.GuiKonstanten;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Combo box renderer of a filled mandatory partner field (see {@link MandatoryColorManager}): the text
 * border of the fields and, when not selected, the mandatory colour.
 */
public class LeonardoComboBoxRenderer extends BasicComboBoxRenderer
{
    public LeonardoComboBoxRenderer()
    {
        setBorder(GuiKonstanten.TEXT_BORDER);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        Component lComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Selected rows keep the selection colour that the superclass sets on every call, so the
        // reused component never carries the mandatory colour onto a selected row.
        if (!isSelected)
        {
            lComponent.setBackground(MandatoryColorManager.MANDATORY);
        }
        return lComponent;
    }
}
