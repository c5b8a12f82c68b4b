package com.calbetra.swing;

import com.calbetra.util.ObjectDescriber;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Modified CardLayout that allows the size of the deck to be computed based on the
 * maximum size of all cards in the deck (default) or on the size of the visible
 * card in the deck.  This allows the deck to be more compact if some of the
 * panels are smaller than others.
 */
public class SizeStrategyCardLayout extends CardLayout implements
        com.calbetra.swing.xml.ElementXMLWriter {

    private static final long serialVersionUID = 4718462507907740217L;

    public enum SizeStrategy {
        ADJUST_TO_LARGEST_CARD("ADJUST_TO_LARGEST_CARD"), ADJUST_TO_VISIBLE_CARD(
                "ADJUST_TO_VISIBLE_CARD");
        private String label;

        SizeStrategy(String s) {
            label = s;
        }

        public String getLabel() {
            return label;
        }

        public static SizeStrategy getDefault() {
            return ADJUST_TO_LARGEST_CARD;
        }
    }

    private SizeStrategy sizeStrategy = SizeStrategy.getDefault();

    public SizeStrategy getSizeStrategy() {
        return (SizeStrategy) MapUtils.valueOrDefault(sizeStrategy, SizeStrategy.getDefault());
    }

    public void setSizeStrategy(SizeStrategy s) {
        sizeStrategy = s;
    }

    /**
     * Compute maximum preferred size of all cards or of the visible card based
     * on sizing strategy.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension d = null;
        switch (getSizeStrategy()) {
        case ADJUST_TO_VISIBLE_CARD:
            // pick first visible card
            Component card = getVisibleCard(parent);
            if (card != null) {
                // Copied so that adding insets changes only this result and not the Dimension the
                // card returned.
                d = new Dimension(card.getPreferredSize());
                SwingUtils.addInsets(d, parent.getInsets());
                return d;
            }
        // Falls through when no card is visible, so the visible-card strategy then uses the
        // superclass size of the largest card.
        default:
            break; // follow the super
        }
        return super.preferredLayoutSize(parent);
    }

    protected Component getVisibleCard(Container parent) {
        // Components are scanned in container order and the first visible one wins, even if
        // several are visible.
        Component[] cards = parent.getComponents();
        for (Component card : cards) {
            if (card.isVisible()) {
                return card;
            }
        }
        return null;
    }

    public String toString() {
        return ObjectDescriber.describe(this, new Object[] {});
    }

    public void writeXML(XMLWriter w) {
        // Writes the label, which here is the constant's own name.
        w.writeAttribute("size-strategy", getSizeStrategy().getLabel());
    }
}
