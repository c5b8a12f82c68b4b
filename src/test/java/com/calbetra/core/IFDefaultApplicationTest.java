/*
 * Tests IFDefaultApplication through the shared TestApplication. Each test first fetches that
 * application on the event thread, then checks one of three things: that tick listeners fire on
 * the event thread, that opening a file hands a FileDocument to openDocument, or that a NEW
 * request reaches createDocument. The application instance and its counters live on across tests,
 * so results are compared with values read before the call.
 */
package com.calbetra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calbetra.document.FileDocument;

class IFDefaultApplicationTest {

	/**
	 * invokeAndWait returns nothing and the lambda can only capture effectively final locals, so a
	 * one-element array carries the instance back to the caller.
	 */
	private static TestApplication application() throws Exception {
		TestApplication[] app = new TestApplication[1];
		SwingUtilities.invokeAndWait(() -> app[0] = TestApplication.get());
		return app[0];
	}

	@Test
	void tickListenersGetOneEventASecondOnTheEventThread() throws Exception {
		application();
		// With one tick a second, two ticks arrive in about two seconds, which leaves room inside
		// the four-second wait.
		CountDownLatch ticks = new CountDownLatch(2);
		boolean[] onEventThread = { true };
		IFDefaultApplication.addTickListener(event -> {
			// The &= makes the flag false for good as soon as any single tick runs off the event
			// thread.
			onEventThread[0] &= SwingUtilities.isEventDispatchThread();
			ticks.countDown();
		});
		assertTrue(ticks.await(4, TimeUnit.SECONDS));
		assertTrue(onEventThread[0]);
	}

	@Test
	void aFileIsOpenedAsADocumentOfTheFileStore(@TempDir Path dir) throws Exception {
		TestApplication application = application();
		File file = Files.writeString(dir.resolve("offer.calb"), "x").toFile();
		application.openFile(file);
		assertEquals("offer.calb", application.openedDocument.getDisplayName());
		assertEquals(file, ((FileDocument) application.openedDocument).getFile());
	}

	@Test
	void aNewDocumentRequestRunsTheNewCommand() throws Exception {
		TestApplication application = application();
		// newDocuments keeps counting across tests, so the expected value is the count read before
		// the request plus one.
		int before = application.newDocuments;
		SwingUtilities.invokeAndWait(application::requestNew);
		assertEquals(before + 1, application.newDocuments);
	}
}
