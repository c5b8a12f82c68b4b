/*
 * Watches a text field's document and, on each text insertion or removal, colors a second
 * component yellow while the field's trimmed text is non-empty, and white once a removal leaves it
 * blank. When that component is a combo box and the platform is not macOS, it also switches the
 * box between a custom renderer and the default renderer. The listener is attached once in the
 * constructor, so both components must already exist when the manager is created.
 */
package com.calbetra.util;

import ag.leonardo.iffc.gui.GuiKonstanten;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

// changes color of background of a component from white to yellow and back
public class MandatoryColorManager {

    public static final Color MANDATORY = Color.yellow;

    private JTextField mText1;
    private Component mComp2;
    private ListCellRenderer defaultComboBoxRenderer;
    private ListCellRenderer leonardoComboBoxRenderer;

    public MandatoryColorManager(JTextField text1, Component comp2) {
        // A throwaway combo box supplies the renderer that restores the default look when the
        // mandatory highlight is cleared.
        defaultComboBoxRenderer = new JComboBox<>().getRenderer();
        leonardoComboBoxRenderer = new LeonardoComboBoxRenderer();
        this.mText1 = text1;
        this.mComp2 = comp2;
        if (!IFPlatformUtils.isMacOS()) {
            ((BasicComboBoxRenderer) defaultComboBoxRenderer).setBorder(GuiKonstanten.TEXT_BORDER);
        }
        buildDocListener();
    }

    private void buildDocListener() {
        DocumentListener docListener = new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                doInsertUpdate();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                doRemoveUpdate();
            }

            // Swing fires this only for attribute changes, not text edits, so it cannot affect
            // emptiness.
            @Override
            public void changedUpdate(DocumentEvent e) {

            }
        };
        mText1.getDocument().addDocumentListener(docListener);
    }

    /**
     * Insertion can only set the highlight; text made only of spaces trims to empty and leaves the
     * current color unchanged.
     */
    private void doInsertUpdate() {
        String txt = mText1.getText().trim();
        if (!txt.isEmpty()) {
            mComp2.setBackground(MANDATORY);
            if ((mComp2 instanceof JComboBox) && !IFPlatformUtils.isMacOS()) {
                ((JComboBox) mComp2).setRenderer(leonardoComboBoxRenderer);
            }
        }
    }

    /**
     * Only a removal can reset to white, for example deleting the last non-space character.
     */
    private void doRemoveUpdate() {
        String txt = mText1.getText().trim();
        if (!txt.isEmpty()) {
            mComp2.setBackground(MANDATORY);
            if ((mComp2 instanceof JComboBox) && !IFPlatformUtils.isMacOS()) {
                ((JComboBox) mComp2).setRenderer(leonardoComboBoxRenderer);
            }
        } else {
            mComp2.setBackground(Color.white);
            if ((mComp2 instanceof JComboBox) && !IFPlatformUtils.isMacOS()) {
                ((JComboBox) mComp2).setRenderer(defaultComboBoxRenderer);
            }
        }
    }

}
