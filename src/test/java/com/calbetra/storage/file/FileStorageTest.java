/*
 * Tests FileStorage and FileStorageItem. Opening the same file twice returns the same document,
 * and taking the lock creates a ".lck" file beside it. Writes go to a ".tmp" file until save
 * replaces the original and releases the lock. A lock already held is reported through
 * DocumentContext.retryCheck when a context is given. Without a context, a prompt is shown on the
 * event thread, and choosing to remove the lock takes it over.
 */
package com.calbetra.storage.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calbetra.document.Document2;
import com.calbetra.document.FileDocument;
import com.calbetra.file.DocumentContext;
import com.calbetra.file.LockPrompt;

class FileStorageTest {

	/**
	 * JUnit fills this with a fresh temporary folder for each test.
	 */
	@TempDir
	Path dir;

	@Test
	void openLockWriteAndSaveADocument() throws Exception {
		File file = dir.resolve("offer.calb").toFile();
		Files.writeString(file.toPath(), "old");
		FileStorage storage = new FileStorage("DOCUMENT");
		FileDocument doc = storage.openFile(file);
		assertSame(doc, storage.openFile(file));
		Document2 item = (Document2) doc;

		// With a null context the lock is taken and "offer.calb.lck" is created next to the file.
		assertEquals(Document2.LOCK_OK, item.getLockInfo(null));
		assertTrue(new File(dir.toFile(), "offer.calb.lck").exists());
		assertTrue(item.isLocked());

		// The new content goes to "offer.calb.tmp", so the file keeps "old" until save.
		try (OutputStream out = item.openNewOutputStream()) {
			out.write("new".getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new File(dir.toFile(), "offer.calb.tmp").exists());
		assertEquals("old", Files.readString(file.toPath()));

		// save puts the new content in place, removes the temporary file and releases the lock.
		item.save();
		assertEquals("new", Files.readString(file.toPath()));
		assertFalse(new File(dir.toFile(), "offer.calb.tmp").exists());
		assertFalse(item.isLocked());
		try (InputStream in = item.openInputStream()) {
			assertEquals("new", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	void aDocumentLockedElsewhereIsReportedThroughItsContext() throws Exception {
		File file = dir.resolve("b.calb").toFile();
		Files.writeString(file.toPath(), "x");
		// Creates the lock file beforehand, as if someone else held the document; true means it
		// was created.
		assertTrue(FileStorageItem.createLockFile(file));
		final int[] checks = new int[1];
		// The context only counts retryCheck calls; close does nothing.
		DocumentContext context = new DocumentContext() {
			@Override
			public void retryCheck() {
				checks[0]++;
			}

			@Override
			public void close() {
			}
		};
		FileStorageItem item = new FileStorageItem(file);
		// With the lock present and a context given, the result is LOCK_ALREADY_LOCKED, and
		// retryCheck is called exactly once.
		assertEquals(Document2.LOCK_ALREADY_LOCKED, item.getLockInfo(context));
		assertEquals(1, checks[0]);
	}

	@Test
	void aLockedDocumentIsAskedAboutOnTheEventThread() throws Exception {
		File file = dir.resolve("c.calb").toFile();
		Files.writeString(file.toPath(), "x");
		assertTrue(FileStorageItem.createLockFile(file));
		FileStorageItem item = new FileStorageItem(file);
		// The future carries the result, or the IOException, from the event thread to the test
		// thread, which waits at most 20 seconds.
		CompletableFuture<String> lock = new CompletableFuture<String>();
		Thread[] eventThread = new Thread[1];
		// The lock check runs on the event thread; the timer is started there first, so it can
		// answer the modal prompt while the check waits.
		SwingUtilities.invokeLater(() -> {
			eventThread[0] = Thread.currentThread();
			Timer timer = new Timer(50, null);
			timer.addActionListener(e -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						timer.stop();
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						// Choosing the option at index LockPrompt.REMOVE_LOCK closes the prompt;
						// the check must then return LOCK_OK with the item locked.
						pane.setValue(pane.getOptions()[LockPrompt.REMOVE_LOCK]);
					}
				}
			});
			timer.start();
			try {
				lock.complete(item.getLockInfo(null));
			} catch (IOException e) {
				lock.completeExceptionally(e);
			}
		});
		try {
			assertEquals(Document2.LOCK_OK, lock.get(20, TimeUnit.SECONDS));
			assertTrue(item.isLocked());
		} catch (TimeoutException hung) {
			// the event thread waits for the prompt that waits for the event thread
			eventThread[0].interrupt();
			throw hung;
		} finally {
			// Releases the lock taken over above, even when an assertion fails.
			item.unlock();
		}
	}
}
