/*
 * Tests two dialogs that need a running application. checkFileLock must report a lock file whose
 * modification time keeps moving as ALIVE. The DIP info panel of an IFDialog must show the text
 * for whichever field gains focus. A DipApplication with its own registry is made the current
 * application once for the class.
 */
package com.calbetra.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.calbetra.core.DipLocator;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.core.TestApplication;
import com.calbetra.swing.dip.DipRegistry;
import com.calbetra.swing.dip.DipStyleKey;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dialogs that need the running application: the file-lock check and the dialog info panel.
 */
class ApplicationDialogsTest {

  /** The test application with the shipped DIP files as its DIP registry. */
  static class DipApplication extends TestApplication {
    /**
     * Built once per application from the DIP files DipLocator finds for the given argument;
     * getDipSupport always returns this instance.
     */
    private final DipRegistry registry = new DipRegistry(DipLocator.locate("25.4.2"));

    @Override
    public DipRegistry getDipSupport() {
      return registry;
    }
  }

  @BeforeAll
  static void startApplication() {
    // this application (with the shipped DIP files) is the current one, whatever an earlier test started
    new DipApplication();
  }

  @Test
  void theLockCheckTellsALiveLockFromAStaleOne(@TempDir Path dir) throws Exception {
    // Every 200 ms the modification time is set i seconds further ahead, so each check sees a
    // newer time; the 50 steps last about 10 seconds, within the 20-second limit.
    File lock = Files.createFile(dir.resolve("doc.lck")).toFile();
    Thread toucher = new Thread(() -> {
      try {
        for (int i = 0; i < 50; i++) {
          Thread.sleep(200);
          lock.setLastModified(System.currentTimeMillis() + i * 1000L);
        }
      } catch (InterruptedException e) {
        // done
      }
    });
    toucher.start();
    // the check dialog is modal; it closes itself when the checker has an answer
    int result = assertTimeoutPreemptively(Duration.ofSeconds(20), () -> IFFileLockCheckStatus.checkFileLock(null, lock));
    // Interrupting ends the toucher's sleep; the InterruptedException is caught and the loop ends.
    toucher.interrupt();
    assertEquals(IFFileLockCheckStatus.ALIVE, result);
  }

  /** The text of the info panel's row of a type. */
  private static String shown(IFDialog dialog, DipStyleKey type) {
    // A row is found by a component name equal to the key's name and read as a JEditorPane; the
    // trimmed text is returned, or null when no row matches.
    for (Component row : dialog.getDipStyler().getComponents()) {
      if (type.getName().equals(row.getName())) {
        javax.swing.text.Document text = ((javax.swing.JEditorPane) row).getDocument();
        try {
          return text.getText(0, text.getLength()).trim();
        } catch (javax.swing.text.BadLocationException e) {
          // getText over 0 to length is within range, but BadLocationException is checked, so it
          // is rethrown as an AssertionError.
          throw new AssertionError(e);
        }
      }
    }
    return null;
  }

  @Test
  void theInfoPanelShowsTheValuesOfTheFocusedField() throws Exception {
    // The dialog is built, focused and read on the event thread.
    SwingUtilities.invokeAndWait(() -> {
      IFDialog dialog = new IFDialog();
      dialog.setDialogId("document");
      TextInput title = new TextInput();
      title.setModelId("title");
      NumberInput count = new NumberInput();
      count.setModelId("count");
      dialog.getContentPane().setLayout(new java.awt.FlowLayout());
      dialog.getContentPane().add(title);
      dialog.getContentPane().add(count);
      // what applyDip does when "dip.support" is on
      DipRegistry registry = IFDefaultApplication.getInstance().getDipSupport();
      // The registry is the DipApplication's; it is loaded before its types are listed.
      registry.ensureLoaded();
      dialog.addButtonPanel();
      for (DipStyleKey type : registry.getDipTypes()) {
        dialog.getDipStyler().setKeyEnabled(type, true);
      }
      // The first DIP type serves as the info row; the expected texts come from the shipped DIP
      // files for dialog "document" and fields "title" and "count".
      DipStyleKey info = registry.getDipTypes().iterator().next();

      // The focus event is delivered directly, so the dialog never needs to be shown.
      title.processFocusEvent(new FocusEvent(title, FocusEvent.FOCUS_GAINED));
      assertEquals("The title names the document in lists and on printouts.", shown(dialog, info));
      count.processFocusEvent(new FocusEvent(count, FocusEvent.FOCUS_GAINED));
      assertEquals("Number of copies to print (0 to 9999).", shown(dialog, info));
      dialog.dispose();
    });
  }
}
