/*
 * Runs UpdateCheck.checkForUpdates against a local descriptor that lists a version newer than the
 * one set in the app-version property. A shell script stands in as the updater in the launcher
 * directory. The test expects the open document to be saved exactly once and the script to run.
 * The document is a proxy that records commands passed to execute, and its frame is registered
 * with the test application. The check runs on its own thread so that a modal message box cannot
 * block the test.
 */
package com.calbetra.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calbetra.core.Document2;
import com.calbetra.core.TestApplication;
import com.calbetra.swing.DocumentFrame;

class UpdateCheckTest {

	@TempDir
	Path dir;

	@Test
	void anUpdateSavesTheOpenDocumentsAndStartsTheUpdater() throws Exception {
		Path descriptor = dir.resolve("updates.xml");
		// One entry is older and one is newer than the app version set below, so an update is
		// found.
		Files.writeString(descriptor, "<updateDescriptor><entry newVersion=\"25.4.1\"/>"
				+ "<entry newVersion=\"25.10.0\"/></updateDescriptor>");
		Path updater = dir.resolve("updater");
		// The script only creates the file "ran"; that file's existence proves the updater was
		// started.
		Files.writeString(updater, "#!/bin/sh\ntouch \"" + dir.resolve("ran") + "\"\n");
		// Needs a POSIX file system; setting POSIX permissions elsewhere throws
		// UnsupportedOperationException.
		Files.setPosixFilePermissions(updater, PosixFilePermissions.fromString("rwx------"));
		System.setProperty("install4j.appVersion", "25.4.2");
		System.setProperty("install4j.launcherDir", dir.toString());

		List<String> commands = new CopyOnWriteArrayList<String>();
		// Every proxy method returns false if it returns boolean and null otherwise. A call to a
		// method returning any other primitive type would throw, since null cannot be unboxed.
		Document2 document = (Document2) Proxy.newProxyInstance(Document2.class.getClassLoader(),
				new Class<?>[] { Document2.class }, (proxy, method, args) -> {
					if (method.getName().equals("execute")) {
						// The second argument of execute is recorded as the command name.
						commands.add((String) args[1]);
					}
					return method.getReturnType() == boolean.class ? false : null;
				});
		// The one-element array carries the result out of the lambda, since captured locals must
		// be effectively final.
		TestApplication[] app = new TestApplication[1];
		SwingUtilities.invokeAndWait(() -> app[0] = TestApplication.get());
		TestApplication application = app[0];
		DocumentFrame[] frame = new DocumentFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new DocumentFrame(document);
			application.registerFrame(frame[0]);
		});
		// run aside, so that a message box shown by a failing check cannot hold the test
		Thread check = new Thread(() -> UpdateCheck.checkForUpdates(frame[0], descriptor.toUri().toString(), "updater", true));
		try {
			check.start();
			// After the ten-second wait, showing dialogs are disposed so the event thread is freed
			// before the test fails.
			check.join(10000);
			if (check.isAlive()) {
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof Dialog && w.isShowing()) {
							w.dispose();
						}
					}
				});
				fail("the update check did not end");
			}
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				application.unregisterFrame(frame[0]);
				frame[0].dispose();
			});
		}
		// Exactly one command, SAVE, may reach the document.
		assertEquals(List.of("SAVE"), commands);
		assertTrue(Files.exists(dir.resolve("ran")));
	}
}
