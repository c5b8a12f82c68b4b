/*
 * Reads the configuration shipped with the program and checks values it sets, built-in defaults
 * for keys it leaves unset, and the fallback arguments of getInt and getColor.
 */
package com.calbetra.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ApplicationConfigTest {

	@Test
	void readsTheShippedConfigurationWithDefaults() {
		ApplicationConfig config = ApplicationConfig.getInstance();
		assertEquals("25.4.2", config.getValue("version"));
		assertTrue(config.getBoolean("progress.manager", false));
		assertTrue(config.getBoolean("dip.support", false));
		assertEquals(Preferences2.SortIndicator.ARROWS, config.getSortIndicator());
		// built-in default for a key the file does not set
		assertEquals("document_add", config.getValue("form.button.add"));
		// A missing key gives null from getValue and the caller's default, 7, from getInt.
		assertNull(config.getValue("no.such.key"));
		assertEquals(7, config.getInt("no.such.key", 7));
		// The configured colour wins over the Color.BLACK fallback passed in.
		assertEquals(new Color(0xFF, 0xDC, 0xDC), config.getColor("color.markedifcomponent", Color.BLACK));
		assertFalse(FontChangeSettings.AllowFontChangeOnEnabling);
	}
}
