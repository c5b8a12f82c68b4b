/*
 * Checks that the DIP registry loads the shipped types and their per-field texts, works out row
 * heights, and writes a user's changed text to a properties file under the user's home. Each test
 * runs with the "user.home" system property pointed at a fresh temporary directory, so saved files
 * never land in the real home and every test starts without user values. The registry is built
 * from the located resource root in setUp. The type helper loads it before searching, so tests can
 * ask for a type straight away.
 */
package com.calbetra.swing.dip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calbetra.core.DipLocator;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DipRegistryTest {

  @TempDir
  Path home;

  private String oldHome;
  private DipRegistry registry;

  @BeforeEach
  void setUp() {
    // Kept so tearDown can put the real home back; other tests in the same JVM read this property.
    oldHome = System.getProperty("user.home");
    // Must be set before the registry is built, because saved user values are written below this
    // directory.
    System.setProperty("user.home", home.toString());
    // the shipped DIP files of version 25.4.2 (the "version" setting names the resource root)
    registry = new DipRegistry(DipLocator.locate("25.4.2"));
  }

  @AfterEach
  void tearDown() {
    System.setProperty("user.home", oldHome);
  }

  /**
   * Linear search by exact name over the loaded types; returns null when no type has that name.
   */
  private DipStyleKey type(String name) {
    registry.ensureLoaded();
    for (DipStyleKey key : registry.getDipTypes()) {
      if (key.getName().equals(name)) {
        return key;
      }
    }
    return null;
  }

  @Test
  void looksUpPerFieldValuesAndSavesAUsersValue() throws Exception {
    registry.ensureLoaded();
    List<String> names = new ArrayList<String>();
    for (DipStyleKey key : registry.getDipTypes()) {
      names.add(key.getName());
    }
    // The order of the loaded types matters here: Info comes before Help.
    assertEquals(List.of("Info", "Help"), names);
    DipStyleKey info = type("Info");
    assertTrue(info.isApplicable());
    assertEquals("The title names the document in lists and on printouts.", registry.getDipValue("document.title", info));
    // An id with no mapping of its own maps to itself.
    assertEquals("title", registry.mapId("title"));

    // A successful save returns true, and the next lookup already returns the new text without a
    // reload.
    assertTrue(registry.saveDipValue("document.title", info, "My own words"));
    assertEquals("My own words", registry.getDipValue("document.title", info));
    Properties saved = new Properties();
    // The saved file for type Info is home/dip/files/dipInfo.properties, so the name follows the
    // type name.
    try (InputStream in = new FileInputStream(home.resolve("dip/files/dipInfo.properties").toFile())) {
      saved.load(in);
    }
    assertEquals("My own words", saved.getProperty("document.title"));
    // the whole mapping of the type is written, not only the changed key
    assertEquals("Free notes; they are not printed.", saved.getProperty("document.notes"));
  }

  @Test
  void heightsComeFromBaseDefaultsAndPerIdModifiers() {
    DipStyleKey info = type("Info");
    DipStyleKey help = type("Help");
    // before anything else was asked (no NPE: getHeight loads the registry)
    registry.reset();
    assertEquals(3, registry.getHeight("document", info));
    // "document=+1i 2h": base 2 + 1 for Info, absolute 2 for Help
    assertEquals(2, registry.getHeight("document", help));
    // an id without modifiers inherits the type defaults "3i 2h"
    assertEquals(3, registry.getHeight("other", info));
  }

  @Test
  void refusesToSaveWithoutKeyAndHasNoValueForUnknownIds() {
    DipStyleKey info = type("Info");
    // A null key is refused before anything is written, which the next line checks: not even the
    // dip directory is created.
    assertFalse(registry.saveDipValue(null, info, "x"));
    assertFalse(Files.exists(home.resolve("dip")));
    // Unknown ids and a null id both give null rather than an empty text.
    assertNull(registry.getDipValue("document.unknown", info));
    assertNull(registry.getDipValue(null, info));
  }
}
