/*
 * Checks that a row under IFToggleLayout with no gaps reports the height of its toggle or
 * collapsed part for preferred, minimum and maximum size alike.
 */
package com.calbetra.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class IFToggleLayoutTest
{
    @Test
    void collapsedRowIsAsHighAsItsToggleOrCollapsedPart()
    {
        IFToggleLayout lLayout = new IFToggleLayout(0, 0);
        JPanel lRow = new JPanel(lLayout);
        lRow.add(fixed(16, 40), IFToggleLayout.TOGGLE);
        lRow.add(fixed(100, 20), IFToggleLayout.COLLAPSED);
        lRow.add(fixed(150, 300), IFToggleLayout.EXPANDED);

        // 40 is the larger of the toggle's 40 and the collapsed part's 20; the expanded part's 300
        // doesn't count.
        assertEquals(40, lLayout.preferredLayoutSize(lRow).height);
        assertEquals(40, lLayout.minimumLayoutSize(lRow).height);
        assertEquals(40, lLayout.maximumLayoutSize(lRow).height);
    }

    private static JPanel fixed(int width, int height)
    {
        // Equal minimum, preferred and maximum sizes make every size query give the same numbers.
        JPanel lPanel = new JPanel();
        Dimension lSize = new Dimension(width, height);
        lPanel.setMinimumSize(lSize);
        lPanel.setPreferredSize(lSize);
        lPanel.setMaximumSize(lSize);
        return lPanel;
    }
}
