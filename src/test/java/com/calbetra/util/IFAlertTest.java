/*
 * Opens real IFAlert message boxes and answers them automatically; the tests are skipped when
 * there is no screen. Before each blocking call, answerNextDialog queues a Swing Timer that looks
 * for a showing JDialog every 100 ms. When it finds one, it records the dialog's texts into mTexts
 * and presses the named button, or disposes the dialog. Because a modal dialog runs its own event
 * loop, the timer fires while invokeAndWait is still blocked. Expected texts come from the same
 * message bundles, so the checks follow whatever locale those bundles resolve to.
 */
package com.calbetra.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.iffc.messages.IffcCoreMessages;
import com.calbetra.iffc.messages.IffcInternalErrorDialogMessages;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IFAlertTest
{
    /**
     * Holds texts from the answered dialog. JUnit creates a new test instance per test by default,
     * so each test starts empty.
     */
    private final List<String> mTexts = new ArrayList<>();

    @BeforeEach
    void needsAScreen()
    {
        // A failed assumption skips the test instead of failing it on a headless machine.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @Test
    void messageBoxShowsTheBundleTextWithItsParameter() throws Exception
    {
        // Must be called before the blocking call. invokeLater queues the timer setup ahead of the
        // dialog, which the queued task in invokeAndWait then opens.
        answerNextDialog("OK");
        SwingUtilities.invokeAndWait(() -> IFAlert.stopAlert(null, IFAlert.VALUE_TOO_BIG, new String[] { "1000" }));

        // The expected text is the bundle message with its {0} placeholder replaced by the passed
        // parameter, "1000".
        assertTrue(mTexts.contains(IffcCoreMessages.getString("valuetoobig.message").replace("{0}", "1000")),
                mTexts.toString());
    }

    @Test
    void unsavedChangesAnswerIsTheChosenButton() throws Exception
    {
        int[] lAnswer = new int[1];
        // The button is found by its localized label, and the returned answer must be NO_OPTION.
        answerNextDialog(IffcCoreMessages.getString("common.no"));
        SwingUtilities.invokeAndWait(() -> lAnswer[0] = IFAlert.unsavedChangesAlert(null, "Fall Meier", true));

        assertEquals(IFAlert.NO_OPTION, lAnswer[0]);
        // With the last argument true, one text must hold both the passed document name and the
        // bundle's quitting text.
        assertTrue(mTexts.stream().anyMatch(t -> t.contains("Fall Meier")
                && t.contains(IffcCoreMessages.getString("common.quitting"))), mTexts.toString());
    }

    @Test
    void internalErrorShowsTheTraceAndLogsIt() throws Exception
    {
        answerNextDialog(IffcInternalErrorDialogMessages.getString("ok"));
        SwingUtilities.invokeAndWait(
                () -> IFAlert.internalProgramError(null, new IllegalStateException("Beispielfehler")));

        // A stack trace starts with the exception's toString, its class name, a colon and the
        // message, so that is what the shown trace must begin with.
        assertTrue(mTexts.stream().anyMatch(t -> t.startsWith("java.lang.IllegalStateException: Beispielfehler")),
                mTexts.toString());
        // The error log's file name must be known and the file must contain the exception message.
        String lLogFile = LeoErrorLogUtils.getErrorLogFileName();
        assertNotNull(lLogFile);
        assertTrue(Files.readString(Paths.get(lLogFile)).contains("Beispielfehler"));
    }

    /**
     * When the next modal dialog shows, notes its texts and presses the button with the given label (or closes
     * the dialog when it has no such button), so the test does not wait for a user.
     */
    private void answerNextDialog(String button)
    {
        SwingUtilities.invokeLater(() -> {
            // Created without a listener and given one afterwards, because the listener needs
            // lTimer to stop itself. A Swing Timer fires on the event thread.
            Timer lTimer = new Timer(100, null);
            lTimer.addActionListener(e -> {
                for (Window lWindow : Window.getWindows())
                {
                    if (lWindow instanceof JDialog && lWindow.isShowing())
                    {
                        // Stopping first means only one dialog is answered; dialogs that open
                        // later are left alone.
                        lTimer.stop();
                        collect(lWindow);
                        if (!press(lWindow, button))
                        {
                            lWindow.dispose();
                        }
                        return;
                    }
                }
            });
            lTimer.start();
        });
    }

    private void collect(Component component)
    {
        // A label's text is added even when it is null.
        if (component instanceof JLabel)
        {
            mTexts.add(((JLabel) component).getText());
        }
        else if (component instanceof JTextArea)
        {
            mTexts.add(((JTextArea) component).getText());
        }
        else if (component instanceof JOptionPane && ((JOptionPane) component).getMessage() instanceof String)
        {
            mTexts.add((String) ((JOptionPane) component).getMessage());
        }
        if (component instanceof Container)
        {
            for (Component lChild : ((Container) component).getComponents())
            {
                collect(lChild);
            }
        }
    }

    private static boolean press(Component component, String label)
    {
        // Depth-first search that clicks the first button whose text equals the label and stops
        // there.
        if (component instanceof JButton && label.equals(((JButton) component).getText()))
        {
            ((JButton) component).doClick();
            return true;
        }
        if (component instanceof Container)
        {
            for (Component lChild : ((Container) component).getComponents())
            {
                if (press(lChild, label))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
