/*
 * Checks ToggleLayout, built here with gaps 4 and 2. The layout places a toggle to the left of a
 * collapsed part, with an expanded part stacked below that shows only when expanded. The tests
 * cover the preferred sizes, the bounds after layout, and the rejection of bad constraints and of
 * containers the layout does not manage.
 */
package com.calbetra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ToggleLayoutTest {

    private static JPanel sized(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    @Test
    void expandingShowsTheExpandedPartAndGrowsThePreferredSize() {
        ToggleLayout layout = new ToggleLayout(4, 2);
        JPanel panel = new JPanel(layout);
        JPanel collapsed = sized(100, 20);
        JPanel expanded = sized(150, 80);
        JPanel toggle = sized(16, 30);
        panel.add(collapsed, ToggleLayout.COLLAPSED);
        panel.add(expanded, ToggleLayout.EXPANDED);
        panel.add(toggle, ToggleLayout.TOGGLE);

        // The expanded part is hidden when it is added while the layout is collapsed.
        assertFalse(expanded.isVisible());
        // Width 120 is the 16-pixel toggle plus the 4-pixel gap plus the 100-pixel collapsed part.
        assertEquals(new Dimension(120, 32), panel.getPreferredSize());

        layout.setExpanded(panel, true);
        assertTrue(expanded.isVisible());
        // Width 170 is 16 + 4 + 150, the widest part. Height 102 is 20 + 2 + 80, the collapsed and
        // expanded parts stacked with the vertical gap.
        assertEquals(new Dimension(170, 102), layout.preferredLayoutSize(panel));

        panel.setSize(170, 102);
        layout.layoutContainer(panel);
        // The toggle takes the full height at the left. The collapsed part starts at x 20 (16 + 4)
        // and is stretched to 150. The expanded part starts below it at y 22 (20 + 2).
        assertEquals(new Rectangle(0, 0, 16, 102), toggle.getBounds());
        assertEquals(new Rectangle(20, 0, 150, 20), collapsed.getBounds());
        assertEquals(new Rectangle(20, 22, 150, 80), expanded.getBounds());
    }

    @Test
    void refusesUnknownConstraintsAndForeignContainers() {
        ToggleLayout layout = new ToggleLayout();
        JPanel panel = new JPanel(layout);
        // Only the COLLAPSED, EXPANDED and TOGGLE constraints are accepted; any other string is
        // refused when the component is added.
        assertThrows(IllegalArgumentException.class, () -> panel.add(new JPanel(), "Sideways"));
        // setExpanded refuses a container that does not use this layout.
        assertThrows(IllegalArgumentException.class, () -> layout.setExpanded(new JPanel(), true));
    }
}
