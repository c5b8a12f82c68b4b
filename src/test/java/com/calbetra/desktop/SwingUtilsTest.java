/*
 * Exercises the Swing helpers. They parse font, colour, border and dimension settings from
 * "key=value;..." strings and run a save chooser that asks before overwriting an existing file.
 * They also centre a component on its owner, show and hide a hint tooltip, and map key strokes to
 * the platform's modifier. AnsweringChooser stands in for the real dialog and counts how often it
 * is shown, which lets the overwrite loop be checked without a screen prompt. The tooltip test
 * builds and changes its frame through invokeAndWait and finds the tip by walking every window.
 */
package com.calbetra.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwingUtilsTest {

    /**
     * The fixed 12-point base makes the relative size settings below come out to exact numbers.
     */
    private static final Font BASE = new Font("Dialog", Font.PLAIN, 12);

    @TempDir
    Path dir;

    /** A chooser that hands back the given file without showing itself, counting its showings. */
    static class AnsweringChooser extends JFileChooser {
        private static final long serialVersionUID = 1L;
        /**
         * Counts calls to showSaveDialog, so a test can see whether the chooser was reopened after
         * a "No".
         */
        int shown;

        AnsweringChooser(File answer) {
            setSelectedFile(answer);
        }

        @Override
        public int showSaveDialog(Component parent) {
            // Only the first showing approves; any later showing cancels, so a loop that reopens
            // the chooser ends on its second round.
            return ++shown == 1 ? APPROVE_OPTION : CANCEL_OPTION;
        }
    }

    @Test
    void fontSettingsChangeTheDefaultFont() {
        // Each "key=value" pair changes one attribute of the base font; "+2" adds to the base
        // size, giving 12 + 2 = 14.
        Font f = SwingUtils.parseFont(BASE, "name=Serif;bold=true;size=+2");
        assertEquals("Serif", f.getName());
        assertTrue(f.isBold());
        assertEquals(14, f.getSize());
        // Size operators work on the base of 12: "-2" gives 10, "*2" gives 24, "/2" gives 6, and a
        // bare number such as 16 sets the size outright.
        assertEquals(10, SwingUtils.parseFont(BASE, "size=-2").getSize());
        assertEquals(24, SwingUtils.parseFont(BASE, "size=*2").getSize());
        assertEquals(6, SwingUtils.parseFont(BASE, "size=/2").getSize());
        assertEquals(16, SwingUtils.parseFont(BASE, "size=16").getSize());
        // An unparsable setting returns the base font instance itself.
        assertSame(BASE, SwingUtils.parseFont(BASE, "not a font"));
    }

    @Test
    void colourAndBorderSettings() {
        assertEquals(new Color(0x33, 0x66, 0x99), SwingUtils.parseColor("#336699"));
        assertNull(SwingUtils.parseColorOr("no colour", null));
        Border line = SwingUtils.parseBorder("#336699");
        // A border setting that is only a colour gives a line border one pixel wide on every side.
        assertEquals(new Insets(1, 1, 1, 1), line.getBorderInsets(new JPanel()));
        assertEquals(new Dimension(20, 10), SwingUtils.parseDimension("width=20;height=10"));
    }

    @Test
    void existingFileIsOverwrittenOnlyAfterYes() throws Exception {
        File existing = dir.resolve("offer.xlsx").toFile();
        assertTrue(existing.createNewFile());

        AnsweringChooser chooser = new AnsweringChooser(existing);
        DialogClicker.answer(Alerts.YES_OPTION, null);
        // With "Yes" to the overwrite question, the first approval stands and the existing file is
        // kept as the choice.
        assertEquals(JFileChooser.APPROVE_OPTION, SwingUtils.showSaveChooser(chooser, null));

        chooser = new AnsweringChooser(existing);
        DialogClicker.answer(Alerts.NO_OPTION, null);
        // "No" reopens the chooser, and that second showing cancels, so the whole call reports
        // CANCEL_OPTION.
        assertEquals(JFileChooser.CANCEL_OPTION, SwingUtils.showSaveChooser(chooser, null));
        assertEquals(2, chooser.shown, "No shows the chooser again");

        chooser = new AnsweringChooser(existing);
        // The answer 2 is neither Yes nor No; the assertions below show it ends the choice after a
        // single showing.
        DialogClicker.answer(2, null);
        assertEquals(JFileChooser.CANCEL_OPTION, SwingUtils.showSaveChooser(chooser, null));
        assertEquals(1, chooser.shown, "Cancel ends the choice");
    }

    @Test
    void windowIsCentredOnItsOwner() {
        JFrame owner = new JFrame();
        owner.setBounds(100, 100, 400, 300);
        JPanel window = new JPanel();
        window.setSize(200, 100);
        // Centring traced: x = 100 + (400 − 200) / 2 = 200 and y = 100 + (300 − 100) / 2 = 200.
        SwingUtils.centerRelativeTo(window, owner, false);
        assertEquals(new Point(200, 200), window.getLocation());
        owner.dispose();
    }

    /**
     * Searches depth-first through nested containers and returns only a tooltip that is actually
     * showing, so a hidden tip left in the tree counts as gone.
     */
    private static JToolTip findTip(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JToolTip && child.isShowing()) {
                return (JToolTip) child;
            }
            if (child instanceof Container) {
                JToolTip tip = findTip((Container) child);
                if (tip != null) {
                    return tip;
                }
            }
        }
        return null;
    }

    /**
     * Every window is searched because the tip may sit in a separate popup window rather than in
     * the frame itself.
     */
    private static JToolTip showingTip() {
        for (Window w : Window.getWindows()) {
            JToolTip tip = findTip(w);
            if (tip != null) {
                return tip;
            }
        }
        return null;
    }

    @Test
    void hintIsShownBesideTheComponentAndHiddenAgain() throws Exception {
        JFrame frame = new JFrame();
        JButton button = new JButton("Field");
        // The frame is built and shown on the event thread, and invokeAndWait blocks until it is
        // visible before the hint is asked for.
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(button, BorderLayout.SOUTH);
            frame.setBounds(50, 50, 400, 300);
            frame.setVisible(true);
        });
        try {
            SwingUtilities.invokeAndWait(() -> SwingUtils.showTooltip(button, "dip id: form.field"));
            assertEquals("dip id: form.field", showingTip().getTipText());
            // Hiding goes through the event thread as well; afterwards no showing tip may be found
            // in any window.
            SwingUtilities.invokeAndWait(SwingUtils::hideTooltip);
            assertNull(showingTip());
        } finally {
            // Disposing in finally releases the frame's window even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    void platformKeyStrokeUsesCtrlOffTheMac() {
        KeyStroke meta = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.META_DOWN_MASK);
        // A Meta-based stroke comes back with Ctrl in its place, so this expectation holds only
        // when the test runs off the Mac.
        KeyStroke ks = SwingUtils.toPlatformKeyStroke(meta);
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK), ks);
    }
}
