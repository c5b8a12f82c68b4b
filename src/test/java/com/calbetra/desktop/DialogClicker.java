/*
 * A Swing timer polls every 50 ms for a showing MessageDialog and stops at the first one it finds.
 * It records that dialog in seen, runs the check, and then clicks the chosen button or sends
 * Escape. The timer's actions run on the event thread, so the dialog is answered there while the
 * test's modal call blocks.
 */
package com.calbetra.desktop;

import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test aid: waits for the next showing MessageDialog, hands it to the check, then answers it, so a
 * test never blocks on the modal dialog.
 */
final class DialogClicker {

    /**
     * The field is volatile because it is written on the event thread and read by the test thread
     * after the modal call returns.
     */
    static volatile MessageDialog seen;

    private DialogClicker() {
    }

    /**
     * Answers the next dialog with the button at index, or with Escape when index is negative.
     */
    static void answer(final int index, final Consumer<MessageDialog> check) {
        // Resetting seen means a test never reads a dialog left over from an earlier answer.
        seen = null;
        final Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof MessageDialog && w.isShowing()) {
                    // The timer is stopped first so the dialog is answered only once, even if it
                    // is still showing on a later tick.
                    timer.stop();
                    MessageDialog d = (MessageDialog) w;
                    seen = d;
                    try {
                        if (check != null) {
                            check.accept(d);
                        }
                    } finally {
                        if (index >= 0) {
                            d.buttons[index].doClick();
                        } else {
                            d.keyReleased(new java.awt.event.KeyEvent(d, java.awt.event.KeyEvent.KEY_RELEASED, 0L, 0,
                                java.awt.event.KeyEvent.VK_ESCAPE, java.awt.event.KeyEvent.CHAR_UNDEFINED));
                        }
                    }
                    return;
                }
            }
        });
        SwingUtilities.invokeLater(timer::start);
    }
}
