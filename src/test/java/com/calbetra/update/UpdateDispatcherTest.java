/*
 * Drives UpdateDispatcher.handleDispatch against file URLs and answers the dialogs it shows from
 * the test thread. Each dispatch runs on its own thread. The answer method polls for a showing
 * dialog, gathers its title, label and text-component texts along with its buttons, then clicks
 * the named button on the event thread, or disposes the dialog when no button matches. One test
 * declines a newer version and then acknowledges the up-to-date message; the other points at a
 * missing file and expects a failure dialog. Both require the dispatch thread to finish within
 * five seconds.
 */
package com.calbetra.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calbetra.core.TestApplication;

class UpdateDispatcherTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void application() throws Exception {
		// The test application is created once on the event thread before any dispatch runs.
		SwingUtilities.invokeAndWait(TestApplication::get);
	}

	/** Waits for the next shown dialog, returns its texts and presses the button with the given text. */
	static List<String> answer(String button) throws Exception {
		// Polls every 50 ms for up to ten seconds, then fails with "no dialog shown".
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()) {
					List<String> texts = new ArrayList<String>();
					// The title goes first, which is why callers read get(0) as the dialog title.
					texts.add(((Dialog) w).getTitle());
					List<AbstractButton> buttons = new ArrayList<AbstractButton>();
					collect(w, texts, buttons);
					// Disposing when no button matches still closes the dialog, so the dispatch
					// thread is not left waiting on it.
					SwingUtilities.invokeAndWait(() -> {
						for (AbstractButton b : buttons) {
							if (button.equals(b.getText())) {
								b.doClick();
								return;
							}
						}
						w.dispose();
					});
					// Returns after the first showing dialog is handled; the next call waits for
					// the next dialog.
					return texts;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	private static void collect(Container c, List<String> texts, List<AbstractButton> buttons) {
		for (Component child : c.getComponents()) {
			// Labels with null text are skipped, while text-component text is added as it is.
			if (child instanceof JLabel && ((JLabel) child).getText() != null) {
				texts.add(((JLabel) child).getText());
			} else if (child instanceof JTextComponent) {
				texts.add(((JTextComponent) child).getText());
			} else if (child instanceof AbstractButton) {
				buttons.add((AbstractButton) child);
			}
			// Every component is a Container, so the walk also enters the children of labels and
			// buttons.
			if (child instanceof Container) {
				collect((Container) child, texts, buttons);
			}
		}
	}

	private Thread dispatch(String address) {
		// Runs with a null first and last argument and the same version string in both version
		// positions.
		Thread t = new Thread(() -> UpdateDispatcher.handleDispatch(null, address, "25.4.2", "25.4.2", null));
		t.start();
		return t;
	}

	@Test
	void aNewerVersionIsOfferedAndDecliningEndsUpToDate() throws Exception {
		Path data = dir.resolve("dispatch.xml");
		// The dispatch data offers a newer version with a full update and describes the current
		// version.
		Files.writeString(data, "<dispatch><new-version version-id=\"25.10.0\"><full-update version=\"25.10\">"
				+ "<url platform=\"any\" target=\"http://localhost/setup.sh\"/></full-update></new-version>"
				+ "<current-version version-id=\"25.4.2\"><full-update version=\"25.4.2\"/></current-version></dispatch>");
		Thread t = dispatch(data.toUri().toString());

		List<String> offer = answer("No");
		assertEquals("Check for Updates", offer.get(0));
		// The offer dialog's texts must include both the current and the offered version.
		assertTrue(offer.contains("25.4.2"));
		assertTrue(offer.contains("25.10"));
		String upToDate = String.join(" ", answer("OK"));
		assertTrue(upToDate.contains("up to date"), upToDate);
		t.join(5000);
		assertFalse(t.isAlive());
	}

	@Test
	void anUnreachableDispatcherIsReported() throws Exception {
		// A file that does not exist must end in the "Update Check Failed" dialog, not a hang.
		Thread t = dispatch(dir.resolve("missing.xml").toUri().toString());
		assertEquals("Update Check Failed", answer("OK").get(0));
		t.join(5000);
		assertFalse(t.isAlive());
	}
}
