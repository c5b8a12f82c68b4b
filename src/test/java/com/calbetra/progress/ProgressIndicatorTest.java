/*
 * Checks that the progress indicator of a JInternalFrame counts nested starts. Only the first
 * start shows the glass pane with a wait cursor and returns true, nested starts and stops return
 * false and leave the pane shown, and the last stop hides it and restores the default cursor.
 */
package com.calbetra.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JInternalFrame;

import org.junit.jupiter.api.Test;

class ProgressIndicatorTest {

	@Test
	void busyWindowShowsItsGlassPaneWithWaitCursorUntilTheLastStop() {
		JInternalFrame window = new JInternalFrame();
		Component glass = window.getGlassPane();
		ProgressIndicator indicator = ProgressIndicatorFactory.getInstance().createIndicator(window);

		assertTrue(indicator.start());
		assertTrue(glass.isVisible());
		assertEquals(Cursor.WAIT_CURSOR, glass.getCursor().getType());

		assertFalse(indicator.start());
		assertFalse(indicator.stop());
		assertTrue(glass.isVisible());

		assertTrue(indicator.stop());
		assertFalse(glass.isVisible());
		assertEquals(Cursor.DEFAULT_CURSOR, glass.getCursor().getType());
	}
}
