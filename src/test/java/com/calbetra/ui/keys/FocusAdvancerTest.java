/*
 * Checks that FocusAdvancer, built on a text field with a count of 2 and a target button, passes
 * focus to the button after a key release only once the field holds that many characters. The
 * button records the grabFocus call instead of needing a real focused window.
 */
package com.calbetra.ui.keys;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FocusAdvancerTest {

    private static boolean advancesAfter(String text) throws Exception {
        AtomicBoolean grabbed = new AtomicBoolean();
        JTextField field = new JTextField();
        JButton next = new JButton() {
            private static final long serialVersionUID = 1L;

            @Override
            public void grabFocus() {
                grabbed.set(true);
            }
        };
        FocusAdvancer advancer = new FocusAdvancer(field, 2, next);
        field.setText(text);
        // The synthetic release event is handed straight to the listener, not dispatched through
        // the field.
        advancer.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_A, 'a'));
        // The empty task runs only after everything queued on the event thread before it, so a
        // focus request posted there is seen before grabbed is read.
        SwingUtilities.invokeAndWait(() -> { });
        return grabbed.get();
    }

    @Test
    void focusMovesOnOnceTheFieldHoldsEnoughCharacters() throws Exception {
        assertFalse(advancesAfter("1"));
        assertTrue(advancesAfter("12"));
    }
}
