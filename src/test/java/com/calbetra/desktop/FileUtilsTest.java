/*
 * Checks the desktop file helpers against a temporary folder: a properties file read back with its
 * key order and saved again, a missing file created together with its folders, extension
 * replacement, file name sanitizing and two comparators that ignore case. JUnit injects a fresh
 * folder for each test, so no test sees files left by another.
 */
package com.calbetra.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @TempDir
    Path dir;

    @Test
    void propertiesFileLoadsWithItsKeyOrderAndSavesBack() throws Exception {
        File file = dir.resolve("settings.properties").toFile();
        Files.writeString(file.toPath(), "zeta=1\nalpha=2\nmid=3\n");

        // Loaded with the flag set to true, the keys must come back in file order (zeta, alpha,
        // mid) rather than in any hash order.
        Properties loaded = FileUtils.loadProperties(file, true);
        List<Object> keys = new ArrayList<Object>(Collections.list(loaded.keys()));
        assertEquals(List.of("zeta", "alpha", "mid"), keys);

        loaded.setProperty("alpha", "two");
        FileUtils.saveProperties(loaded, file);
        // Reloading with the one-argument overload shows that the change reached the file, not
        // just the Properties object in memory.
        assertEquals("two", FileUtils.loadProperties(file).getProperty("alpha"));
    }

    @Test
    void missingFileIsCreatedWithItsFoldersButGivesNoProperties() {
        File file = dir.resolve("a/b/new.properties").toFile();
        // The file sits two missing folders deep. The call returns null because there was nothing
        // to read, and afterwards the file exists, so its folders were created as well.
        assertNull(FileUtils.loadProperties(file, false, true));
        assertTrue(file.isFile());
    }

    @Test
    void changeExtensionReplacesOnlyTheLastOne() {
        // Only the part after the last dot is replaced, so "tar" stays, and the leading dot in
        // ".zip" is accepted. A name without a dot is left unchanged, even when the folder above
        // it has one.
        assertEquals("report.tar.zip", FileUtils.changeExtension("report.tar.gz", ".zip"));
        assertEquals("notes", FileUtils.changeExtension("notes", "txt"));
        assertEquals("archiv.2024/notes", FileUtils.changeExtension("archiv.2024/notes", "txt"));
    }

    @Test
    void userTextBecomesASafeFileName() {
        // Spaces and brackets each become one underscore while the dot before the extension stays.
        // Forward and backward slashes both become underscores.
        assertEquals("Offer_2025__final_.pdf", FilenameSanitizer.sanitize("Offer 2025 (final).pdf"));
        assertEquals("a_b_c", FilenameSanitizer.sanitize("a/b\\c"));
    }

    @Test
    void comparatorsIgnoreCase() {
        assertEquals(0, new CaseInsensitiveComparator().compare("Zurich", "zURICH"));
        assertTrue(new CollatorComparator().compare("\u00e4pfel", "birne") < 0);
    }
}
