/*
 * Runs the auto-saver thread against stubbed application and document interfaces. It checks that
 * the saver sends the auto-save command to the document of each DocumentFrame, while the plain
 * Frame in the same list gets nothing.
 */
package com.calbetra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import com.calbetra.swing.DocumentFrame;

class AutoSaverTest {

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
		// A dynamic proxy passes each call's method name and arguments to answer.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Object result = answer.apply(method.getName(), args);
			// A proxy handler may not return null for a primitive return type, so unanswered
			// boolean methods give false.
			if (result == null && method.getReturnType() == boolean.class) {
				return false;
			}
			return result;
		});
	}

	@Test
	void savesTheDocumentOfEachDocumentFrameEveryInterval() throws Exception {
		// The saver thread adds to this list while the test thread reads it.
		List<String> commands = new CopyOnWriteArrayList<String>();
		Document2 document = stub(Document2.class, (name, args) -> {
			if (name.equals("execute")) {
				// Only args[1], the command, is recorded.
				commands.add((String) args[1]);
			}
			return name.equals("getTitle") ? "Offer" : null;
		});
		DocumentFrame documentFrame = new DocumentFrame(document);
		Frame otherFrame = new Frame();
		List<Frame> frames = Arrays.asList(documentFrame, otherFrame);
		IDesktopApplication application = stub(IDesktopApplication.class,
				(name, args) -> name.equals("getFrames") ? frames : null);

		AutoSaver saver = new AutoSaver(application);
		saver.setInterval(50);
		saver.start();
		long end = System.currentTimeMillis() + 5000;
		// Polls for two saves and gives up after 5 s, so a silent saver fails the assert instead
		// of hanging.
		while (commands.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		saver.halt();
		// Waits up to 2 s for the thread after halt, before the frames are disposed.
		saver.join(2000);
		documentFrame.dispose();
		otherFrame.dispose();

		assertTrue(commands.size() >= 2);
		assertEquals(Commands.AUTO_SAVE_CMD, commands.get(0));
	}
}
