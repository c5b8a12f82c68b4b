/*
 * Starts the desktop look and feel and checks the state it leaves behind: a detected platform, a
 * shared plain font that the text field default points at, and a temporary path. It also checks
 * how icon resources are found by name, size and shadow flag, the title fonts of both font themes,
 * and the search for illegal characters in file names. The first test calls launch before init,
 * and the other tests read what the font and icon helpers return.
 */
package com.calbetra.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class LookAndFeelSupportTest {

    @Test
    void launchSetsUpPlatformLookAndFeelAndFonts() {
        // launch runs before init here, and the checks below read only what the two calls leave in
        // place.
        LookAndFeelSupport.launch(new String[0]);
        LookAndFeelSupport.init();
        assertNotEquals(LookAndFeelSupport.Platform.UNKNOWN, LookAndFeelSupport.getPlatform());
        assertNotNull(FontTheme.getPlainFont());
        // assertSame shows that the UIManager default holds the very font instance FontTheme
        // returns, not just an equal one.
        assertSame(FontTheme.getPlainFont(), UIManager.get("TextField.font"));
        assertFalse(LookAndFeelSupport.getSmallFont().isItalic());
        // The temporary path must end with the platform's separator, so callers can append a file
        // name to it directly.
        assertTrue(LookAndFeelSupport.getTempPath().endsWith(String.valueOf(LookAndFeelSupport.getFileSeparator())));
    }

    @Test
    void iconsAreFoundByNameAndSize() {
        // The path is built from the size folder, then a shadow folder when the flag is true, then
        // the name with a .png ending.
        assertEquals("/icons/24x24/shadow/row_add.png", LookAndFeelSupport.getIconPath("row_add", LookAndFeelSupport.ICON_24, true));
        Icon icon = LookAndFeelSupport.getIcon(getClass(), "info", LookAndFeelSupport.ICON_16, false);
        assertEquals(16, icon.getIconWidth());
        assertEquals(32, SwingUtils.loadIcon("warning", LookAndFeelSupport.ICON_32).getIconHeight());
        // An icon name with no resource behind it gives null, not an exception.
        assertNull(SwingUtils.loadIcon("no_such_icon", LookAndFeelSupport.ICON_16));
    }

    @Test
    void titleFontsOfEveryThemeAreItalicWhereNamedSo() {
        FontTheme.applyGtkFonts();
        assertTrue(FontTheme.getTitleItalicFont().isItalic());
        FontTheme.applyMultiFonts();
        assertTrue(FontTheme.getTitleItalicFont().isItalic());
    }

    @Test
    void fileNamesAreCheckedForIllegalCharacters() {
        // For a name holding both '#' and '/', the character reported is '/'.
        assertEquals('/', LookAndFeelSupport.findIllegalFileNameChar("a#b/c"));
        // Spaces, digits and dots pass, and char 0 is the "nothing found" result.
        assertEquals((char) 0, LookAndFeelSupport.findIllegalFileNameChar("offer 2025.xlsx"));
    }
}
