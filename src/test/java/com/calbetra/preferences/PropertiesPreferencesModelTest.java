/*
 * Tests the file-backed preferences model from PreferencesModel.createPrefsModel. Typed setters
 * write to a properties file whose path is built from a version number, and a second model reads
 * the values back. On load, window places keyed by a local file that no longer exists are dropped.
 * Both tests use the same version number and therefore the same file, which the first test deletes
 * before loading.
 */
package com.calbetra.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.model.IFPreferencesModel;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesPreferencesModelTest
{
    private static final int VERSION = 99;

    @Test
    void valuesAreWrittenToTheFileAndReadBack() throws Exception
    {
        Path lFile = PropertiesPreferencesModel.buildPreferencesPath(VERSION);
        // Deleting the file first is what lets the assertion below expect that no preferences
        // exist after load.
        Files.deleteIfExists(lFile);
        IFPreferencesModel lPrefs = PreferencesModel.createPrefsModel(VERSION);
        lPrefs.load();
        assertFalse(lPrefs.preferencesExists());

        lPrefs.setInt("zoom", 120);
        lPrefs.setColor("hintergrund", new Color(10, 20, 30));
        lPrefs.setBoolean("grosseSchrift", true);
        lPrefs.setStringList("zuletzt", Arrays.asList("a.leon", null, "b.leon"));

        // The file is read straight from disk without any save call, so each setter has already
        // written through. A color is stored as its three components in braces.
        assertTrue(Files.readString(lFile).contains("hintergrund={10, 20, 30}"));
        IFPreferencesModel lRead = PreferencesModel.createPrefsModel(VERSION);
        lRead.load();
        assertEquals(120, lRead.getInt("zoom", 0));
        assertEquals(new Color(10, 20, 30), lRead.getColor("hintergrund", null));
        assertTrue(lRead.getBoolean("grosseSchrift", false));
        assertEquals(Arrays.asList("a.leon", null, "b.leon"), lRead.getStringList("zuletzt", null));
        // A key that was never set gives back its default.
        assertEquals(7, lRead.getInt("fehlt", 7));

        // Setting an empty list must read back as empty rather than as the null default.
        lRead.setStringList("zuletzt", Arrays.asList());
        assertEquals(Arrays.asList(), lRead.getStringList("zuletzt", null));
    }

    @Test
    void loadDropsWindowPlacesOfMissingFiles(@TempDir Path dir) throws Exception
    {
        Path lCase = Files.createFile(dir.resolve("fall.leon"));
        IFPreferencesModel lPrefs = PreferencesModel.createPrefsModel(VERSION);
        lPrefs.load();
        // Three window places are stored: one keyed by an existing file, one by a file that was
        // never created, and one by a URL.
        lPrefs.setString(lCase + "-frame", "1,2,3,4");
        lPrefs.setString(dir.resolve("weg.leon") + "-frame", "1,2,3,4");
        lPrefs.setString("https://server/fall.leon-frame", "1,2,3,4");

        IFPreferencesModel lRead = PreferencesModel.createPrefsModel(VERSION);
        // After load, only the entry of the missing local file is gone; the URL entry survives
        // along with the existing file's entry.
        lRead.load();
        assertTrue(lRead.stringPropertyNames().contains(lCase + "-frame"));
        assertTrue(lRead.stringPropertyNames().contains("https://server/fall.leon-frame"));
        assertFalse(lRead.stringPropertyNames().contains(dir.resolve("weg.leon") + "-frame"));
    }
}
