/*
 * Starts the whole desktop application once and runs its menu commands in a fixed order, each on
 * the event thread through run, as a menu item would. Any modal dialog a command opens is answered
 * by a Swing timer installed beforehand with onNextDialog, choose or press. Chains of thenCompose
 * install the answer for the next dialog only after the previous one was handled. Files go to a
 * temporary directory shared by all tests, and the launcher's quit is replaced by a flag that the
 * quit tests assert on.
 */
package com.calbetra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import ag.leonardo.iffc.gui.AboutPanel;

import com.calbetra.calculator.SimpleCalculatorDialog;
import com.calbetra.core.DesktopApplication.MainWindow;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.launch.Launcher;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.TextInput;
import com.calbetra.swing.table.ContextTableModel;
import com.calbetra.wizard.WizardDialog;

/**
 * The documents and the tools of the main window: each menu command of the program, run as its
 * menu item runs it. Dialogs are answered by a timer, never waited on.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DesktopApplicationTest {

    /**
     * Static, so one directory serves every test, and files written in one test stay for the rest.
     */
    @TempDir
    static Path dir;

    static DesktopApplication application;
    /**
     * Set by the launcher's overridden quit in place of its own behaviour; order 11 needs it false
     * and order 12 sets it.
     */
    static boolean quitCalled;
    /**
     * Dialogs already handed to an action; it keeps two pending timers from answering the same
     * dialog.
     */
    static final Set<Window> answered = new HashSet<Window>();

    @BeforeAll
    static void start() throws Exception {
        Launcher launcher = new Launcher() {
            @Override
            public void quit() {
                quitCalled = true;
            }
        };
        // No command-line arguments; the frames of the returned application are the windows the
        // tests drive.
        application = (DesktopApplication) launcher.startApplication(new String[0]);
    }

    @AfterAll
    static void end() throws Exception {
        // After all tests, disposes on the event thread whatever windows are still open.
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : application.getFrames()) {
                f.dispose();
            }
        });
    }

    /**
     * Runs the menu command on the event thread (a modal dialog it shows is answered meanwhile). A dialog
     * that nothing answers is closed after a while and the test fails, rather than waiting for ever.
     */
    static void run(MainWindow window, String command) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<Void>();
        // invokeLater rather than invokeAndWait, so the test thread can time out; a modal dialog
        // blocks runTool, but its own event loop keeps dispatching the answering timers.
        SwingUtilities.invokeLater(() -> {
            try {
                window.runTool(command);
                done.complete(null);
            } catch (RuntimeException | Error failure) {
                done.completeExceptionally(failure);
            }
        });
        try {
            // 30 s leaves room for the 20 s that waitFor allows each dialog.
            done.get(30, TimeUnit.SECONDS);
        } catch (TimeoutException unanswered) {
            // Disposing the showing dialogs lets the blocked runTool return, so later tests don't
            // start behind a stuck event thread.
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing()) {
                        w.dispose();
                    }
                }
            });
            throw new AssertionError(command + " waits on a dialog nothing answered", unanswered);
        } catch (ExecutionException failed) {
            // Reports the cause, not the ExecutionException wrapping it.
            throw new AssertionError(command + " failed", failed.getCause());
        }
    }

    /** Hands the next dialog shown to the action, on the event thread. */
    static CompletableFuture<Dialog> onNextDialog(Consumer<Dialog> action) {
        CompletableFuture<Dialog> seen = new CompletableFuture<Dialog>();
        // Polls every 50 ms on the event thread; the first showing dialog not yet in answered is
        // claimed.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && answered.add(w)) {
                    // Stopped before the action, so dialogs the action opens are left for the next
                    // timer.
                    timer.stop();
                    try {
                        action.accept((Dialog) w);
                        // A dialog the action left open stays claimed, so the next onNextDialog
                        // waits for a different window.
                        if (!w.isShowing()) {
                            // closed: a dialog shown again later is answered again
                            answered.remove(w);
                        }
                        // Completing runs any chained thenCompose step here on the event thread,
                        // which is how the timer for the next dialog gets installed.
                        seen.complete((Dialog) w);
                    } catch (RuntimeException | Error failure) {
                        seen.completeExceptionally(failure);
                    }
                    return;
                }
            }
        });
        timer.start();
        return seen;
    }

    static Dialog waitFor(CompletableFuture<Dialog> dialog) throws Exception {
        // 20 s per dialog; a dialog that never shows surfaces as a TimeoutException.
        return dialog.get(20, TimeUnit.SECONDS);
    }

    static CompletableFuture<Dialog> choose(File file) {
        return onNextDialog(d -> {
            JFileChooser chooser = find(d, JFileChooser.class, null);
            chooser.setSelectedFile(file);
            // approveSelection closes the chooser as its approve button would.
            chooser.approveSelection();
        });
    }

    static CompletableFuture<Dialog> press(String button) {
        // Matches the button by its exact text, so the answers depend on the labels of the running
        // locale.
        return onNextDialog(d -> find(d, AbstractButton.class, button).doClick());
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            // When text is given the match is cast to AbstractButton, so text works only for
            // button types; the search is depth-first and returns the first match.
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
                return (T) k;
            }
            if (k instanceof Container) {
                T found = find((Container) k, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static MainWindow mainWindow() {
        // The first frame is the main window the launcher started; newest assumes new windows are
        // appended at the end of the list.
        return (MainWindow) application.getFrames().get(0);
    }

    static MainWindow newest() {
        return (MainWindow) application.getFrames().get(application.getFrames().size() - 1);
    }

    static DataModel value(MainWindow window, String id) throws Exception {
        return (DataModel) entity(window, id);
    }

    static Object entity(MainWindow window, String id) throws Exception {
        ModelDocument document = (ModelDocument) window.getDocument();
        // Resolved with a null row, so only ids outside table rows, such as "title" or "items",
        // can be reached here.
        return document.getData().getEntity(document.getData().getReference(id, null));
    }

    static void type(MainWindow window, String id, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (TextInput field : all(window)) {
                if (id.equals(field.getModelId())) {
                    field.setText(text);
                    // Every field bound to the id gets the text; the action event fires its
                    // commit, after which the tests expect the model and the dirty flag to follow.
                    field.postActionEvent();
                }
            }
        });
    }

    static java.util.List<TextInput> all(Container c) {
        java.util.List<TextInput> fields = new java.util.ArrayList<TextInput>();
        for (Component k : c.getComponents()) {
            // A TextInput's own children are not searched.
            if (k instanceof TextInput) {
                fields.add((TextInput) k);
            } else if (k instanceof Container) {
                fields.addAll(all((Container) k));
            }
        }
        return fields;
    }

    /** Closes the window, discarding the changes of its document. */
    static void closeDiscarding(MainWindow window) throws Exception {
        // Windows already closed are skipped, so finally blocks can call this after a test closed
        // the window itself.
        if (!window.isDisplayable()) {
            return;
        }
        if (window.getDocument().isDirty()) {
            // Installed before CLOSE because the save prompt is modal and run would otherwise wait
            // on it.
            CompletableFuture<Dialog> prompt = press("Don't Save");
            run(window, "CLOSE");
            waitFor(prompt);
        } else {
            run(window, "CLOSE");
        }
    }

    static MainWindow newDocument() throws Exception {
        run(mainWindow(), "NEW");
        return newest();
    }

    /** A new document saved as the file. */
    static MainWindow savedDocument(File file) throws Exception {
        MainWindow window = newDocument();
        CompletableFuture<Dialog> chooser = choose(file);
        // SAVE on a new document asks for a file, so the chooser answer is set up first.
        run(window, "SAVE");
        waitFor(chooser);
        return window;
    }

    @Test
    @Order(1)
    void newSaveCloseOpenShowsTheSameValues() throws Exception {
        MainWindow window = newDocument();
        assertNotNull(window.getTable());
        type(window, "title", "Offer 7");
        // Typing through the field alone marks the document changed.
        assertTrue(window.getDocument().isDirty());
        File file = dir.resolve("offer7.calb").toFile();

        CompletableFuture<Dialog> chooser = choose(file);
        run(window, "SAVE");
        waitFor(chooser);
        assertTrue(file.exists());
        // A sibling file with ".lck" appended marks the file as open while the window lives; CLOSE
        // removes it.
        assertTrue(new File(file.getPath() + ".lck").exists(), "the open document stays locked");
        assertFalse(window.getDocument().isDirty());

        run(window, "CLOSE");
        assertFalse(window.isDisplayable());
        assertFalse(new File(file.getPath() + ".lck").exists());

        chooser = choose(file);
        // OPEN runs on the main window; the opened document gets its own window at the end of the
        // frame list.
        run(mainWindow(), "OPEN");
        waitFor(chooser);
        MainWindow opened = newest();
        assertNotEquals(window, opened);
        assertEquals("Offer 7", value(opened, "title").getValue());
        // Both the model and the first field of the form show the saved title.
        SwingUtilities.invokeAndWait(() -> assertEquals("Offer 7", all(opened).get(0).getText()));
        run(opened, "CLOSE");

        // Save As onto a file that another program locks, left locked: the file is not written
        File foreign = dir.resolve("foreign.calb").toFile();
        Files.writeString(foreign.toPath(), "Foreign");
        // A pre-existing lock file stands for the other program.
        assertTrue(new File(foreign.getPath() + ".lck").createNewFile());
        MainWindow other = newDocument();
        // Four dialogs in turn: the chooser, then Yes, then Leave Locked, then OK on the error box
        // whose title is checked; each answer is installed only after the one before.
        CompletableFuture<Dialog> refused = choose(foreign).thenCompose(d -> press("Yes"))
                .thenCompose(d -> press("Leave Locked")).thenCompose(d -> press("OK"));
        run(other, "SAVE");
        assertEquals("Input/Output Error", waitFor(refused).getTitle());
        // The foreign file keeps its content.
        assertEquals("Foreign", Files.readString(foreign.toPath()));
        closeDiscarding(other);
    }

    @Test
    @Order(2)
    void importMakesANewDocumentWithTheFilesData() throws Exception {
        MainWindow window = newDocument();
        type(window, "title", "Template");
        File file = dir.resolve("template.calb").toFile();
        CompletableFuture<Dialog> chooser = choose(file);
        run(window, "SAVE");
        waitFor(chooser);
        run(window, "CLOSE");

        chooser = choose(file);
        run(mainWindow(), "IMPORT");
        waitFor(chooser);
        MainWindow imported = newest();
        assertEquals("Template", value(imported, "title").getValue());
        // Importing yields a new document, not one bound to the template file.
        assertTrue(imported.getDocument().isNew());
        closeDiscarding(imported);
    }

    @Test
    @Order(3)
    void autoSaveWritesAChangedDocumentAfterAFailedWrite() throws Exception {
        File file = dir.resolve("auto.calb").toFile();
        MainWindow window = savedDocument(file);
        // Size after the first save, compared at the end to show that the file was rewritten.
        long saved = Files.size(file.toPath());
        type(window, "title", "Written by the auto-saver");
        // the first auto-save can't write its ".tmp" file: its error box shows, the next one writes
        File tmp = new File(file.getPath() + ".tmp");
        // A directory in place of the ".tmp" file makes the first auto-save fail.
        assertTrue(tmp.mkdir());
        CompletableFuture<Dialog> error = onNextDialog(d -> {
            assertEquals("Input/Output Error", d.getTitle());
            // The directory is removed before OK, so the save at the next interval can write.
            tmp.delete();
            find(d, AbstractButton.class, "OK").doClick();
        });

        AutoSaver saver = new AutoSaver(application);
        // A short interval brings the retry soon; the loop below waits up to 100 × 50 ms = 5 s for
        // the document to turn clean.
        saver.setInterval(100);
        saver.start();
        waitFor(error);
        for (int i = 0; i < 100 && window.getDocument().isDirty(); i++) {
            Thread.sleep(50);
        }
        saver.halt();
        assertFalse(window.getDocument().isDirty());
        assertTrue(Files.readString(file.toPath()).contains("Written by the auto-saver"));
        assertNotEquals(saved, Files.size(file.toPath()));
        run(window, "CLOSE");
    }

    @Test
    @Order(4)
    void tileCascadeAndCloseAllArrangeTheForms() throws Exception {
        MainWindow window = newDocument();
        run(window, "TILE");
        SwingUtilities.invokeAndWait(() -> {
            JInternalFrame[] frames = window.getDesktop().getAllFrames();
            // The new document's desktop holds two internal frames; tiling places them side by
            // side at the same y, not maximised.
            assertEquals(2, frames.length);
            assertFalse(frames[0].isMaximum());
            assertNotEquals(frames[0].getX(), frames[1].getX());
            assertEquals(frames[0].getY(), frames[1].getY());
        });
        run(window, "CASCADE");
        SwingUtilities.invokeAndWait(() -> {
            JInternalFrame[] frames = window.getDesktop().getAllFrames();
            // Cascading offsets the frames by 20 pixels in both directions.
            assertEquals(20, Math.abs(frames[0].getX() - frames[1].getX()));
            assertEquals(20, Math.abs(frames[0].getY() - frames[1].getY()));
        });
        run(window, "CLOSE_ALL");
        SwingUtilities.invokeAndWait(() -> assertEquals(0, window.getDesktop().getAllFrames().length));
        // CLOSE_ALL empties the desktop but leaves the window open, so it is closed too.
        run(window, "CLOSE");
    }

    @Test
    @Order(5)
    void aboutAndNewsShowTheirDialogs() throws Exception {
        CompletableFuture<Dialog> about = onNextDialog(d -> {
            assertNotNull(find(d, AboutPanel.class, null));
            // OK must close the about box, which the isShowing check below confirms.
            find(d, AbstractButton.class, "OK").doClick();
        });
        run(mainWindow(), "ABOUT");
        assertFalse(waitFor(about).isShowing());

        CompletableFuture<Dialog> news = press("OK");
        run(mainWindow(), "NEWS");
        assertTrue(waitFor(news) instanceof IFDialog);
    }

    @Test
    @Order(6)
    void preferencesSetTheAutoSaveMinutes() throws Exception {
        // The previous value, 5 when unset, is put back at the end so later tests see it.
        int before = application.getPreferences().getInt(DesktopApplication.AUTOSAVE_MINUTES, 5);
        CompletableFuture<Dialog> prefs = onNextDialog(d -> {
            JOptionPane pane = find(d, JOptionPane.class, null);
            pane.setInputValue("7");
            // setInputValue then setValue closes the input pane with OK, as typing 7 and pressing
            // OK would.
            pane.setValue(JOptionPane.OK_OPTION);
        });
        run(mainWindow(), "PREFS");
        waitFor(prefs);
        assertEquals(7, application.getPreferences().getInt(DesktopApplication.AUTOSAVE_MINUTES, 5));
        application.getPreferences().putString(DesktopApplication.AUTOSAVE_MINUTES, String.valueOf(before));
    }

    @Test
    @Order(7)
    void theToolsOpenOnTheDocument() throws Exception {
        MainWindow window = newDocument();
        // The calculator is disposed without any input; only its type is checked.
        CompletableFuture<Dialog> calculator = onNextDialog(Window::dispose);
        run(window, "CALCULATOR");
        assertTrue(waitFor(calculator) instanceof SimpleCalculatorDialog);

        CompletableFuture<Dialog> wizard = press("Cancel");
        run(window, "WIZARD");
        assertTrue(waitFor(wizard) instanceof WizardDialog);

        // the kind must be filled in for OK (the dialog controller validates the model)
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Set on the event thread before DIALOG, since OK is refused while kind is empty.
                value(window, "kind").setValue("offer");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        CompletableFuture<Dialog> data = onNextDialog(d -> {
            // The title is the dialog's first text field; its action event commits it before OK.
            TextInput title = all(d).get(0);
            title.setText("From the dialog");
            title.postActionEvent();
            find(d, AbstractButton.class, "OK").doClick();
        });
        run(window, "DIALOG");
        waitFor(data);
        // OK carries the dialog's value into the document's model.
        assertEquals("From the dialog", value(window, "title").getValue());
        closeDiscarding(window);
    }

    @Test
    @Order(8)
    void xmlExportWritesTheForm() throws Exception {
        MainWindow window = newDocument();
        // A fixed path relative to the working directory; deleted first so a file from an earlier
        // run can't pass the test.
        File exported = new File("exported-named-panels", "document.xml");
        exported.delete();
        CompletableFuture<Dialog> info = press("OK");
        run(window, "EXPORT_XML");
        waitFor(info);
        try {
            String xml = Files.readString(exported.toPath());
            assertTrue(xml.contains("model-id=\"title\""), xml);
            assertTrue(xml.contains("<table model-id=\"items\""), xml);
            assertTrue(xml.contains("model-id=\"name\"") && xml.contains("model-id=\"unit\""), xml);
        } finally {
            exported.delete();
            // Deleting the directory works only while it is empty, as it is once the file is gone.
            exported.getParentFile().delete();
        }
        run(window, "CLOSE");
    }

    @Test
    @Order(9)
    void excelExportAndImportOfTheItems() throws Exception {
        MainWindow window = newDocument();
        try {
            DataContext items = (DataContext) entity(window, "items");
            SwingUtilities.invokeAndWait(() -> {
                try {
                    // addRow(0) puts the new row first; its name is reached through a reference
                    // that carries the row.
                    items.addRow(0);
                    ModelDocument document = (ModelDocument) window.getDocument();
                    ((DataModel) document.getData().getEntity(document.getData().getReference("name",
                            items.getRows().get(0)))).setValue("Screws");
                    // the table shows rows added to the model on a full reload
                    ((ContextTableModel) window.getTable().getTableModel()).reloadFull();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            File file = dir.resolve("items.xlsx").toFile();
            CompletableFuture<Dialog> chooser = choose(file);
            run(window, "TAB_EXPORT_DATA");
            waitFor(chooser);
            try (org.apache.poi.ss.usermodel.Workbook book = org.apache.poi.ss.usermodel.WorkbookFactory.create(file)) {
                // Row 1, column 0: the only data row follows row 0 of the sheet.
                assertEquals("Screws", book.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
            }

            // The imported row lands at index rows, the old row count; the listener records the
            // column of every range event covering that index.
            int rows = items.getRowCount();
            ContextTableModel table = (ContextTableModel) window.getTable().getTableModel();
            Set<Integer> updated = new HashSet<Integer>();
            table.addRangeListener(new com.calbetra.event.NoOpRangeListener() {
                @Override
                public void rangeSelected(com.calbetra.event.RangeEvent e) {
                    if (e.getStartRow() <= rows && rows <= e.getEndRow()) {
                        updated.add(e.getColumn());
                    }
                }
            });
            // the chooser first, then the mapping of the file's columns
            CompletableFuture<Dialog> mapping = new CompletableFuture<Dialog>();
            // press is installed only after the chooser was answered, so OK goes to the mapping
            // dialog, not to the chooser.
            choose(file).thenRun(() -> press("OK").thenAccept(mapping::complete));
            run(window, "TAB_IMPORT_DATA");
            Dialog answeredDialog = waitFor(mapping);
            assertEquals("Import from Excel", answeredDialog.getTitle());
            // the rows are imported after the mapping dialog (queued on the event thread)
            SwingUtilities.invokeAndWait(() -> { });
            // Exactly one row more after the import.
            assertEquals(rows + 1, items.getRowCount());
            // the table shows the imported row's values at once
            assertTrue(updated.contains(-1), updated.toString());
            // a header click sorts by the column
            SwingUtilities.invokeAndWait(() -> window.getTable().getColumnModel().toggleSortOrder(0));
            // One toggle on column 0 gives ascending order.
            assertEquals(com.calbetra.presentation.table.SortOrder.ASCENDING, window.getTable().getColumnModel().getColumn(0).getSortMode());
        } finally {
            closeDiscarding(window);
        }
    }

    @Test
    @Order(10)
    void aCopiedRowShowsAllItsValues() throws Exception {
        MainWindow window = newDocument();
        try {
            StringBuilder shown = new StringBuilder();
            SwingUtilities.invokeAndWait(() -> {
                try {
                    DataContext items = (DataContext) entity(window, "items");
                    items.addRow(0);
                    ModelDocument document = (ModelDocument) window.getDocument();
                    // One value per column in column order, since the loop below reads cells 0 to
                    // 3.
                    Object[][] values = { { "name", "Apple" }, { "quantity", 3 }, { "unit", "hour" }, { "price", 2.5 } };
                    for (Object[] v : values) {
                        ((DataModel) document.getData().getEntity(document.getData().getReference((String) v[0],
                                items.getRows().get(0)))).setValue(v[1]);
                    }
                    ((ContextTableModel) window.getTable().getTableModel()).reloadFull();
                    window.getTable().setSelectedRow(0);
                    // copyRow duplicates the selected row, so the model then holds two rows.
                    window.getTable().copyRow();
                    // the copy is inserted before the selected row
                    com.calbetra.swing.table.TableRow copy = (com.calbetra.swing.table.TableRow) window.getTable().getRowAt(0);
                    for (int i = 0; i < values.length; i++) {
                        Object cell = copy.getCell(i);
                        // Combo cells are read by their selected item and the others as text; the
                        // unit "hour" shows as "Hour", as asserted.
                        shown.append(cell instanceof javax.swing.JComboBox ? ((javax.swing.JComboBox<?>) cell).getSelectedItem()
                                : ((javax.swing.text.JTextComponent) cell).getText()).append(' ');
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            assertEquals(2, ((DataContext) entity(window, "items")).getRowCount());
            assertEquals("Apple 3 Hour 2.5", shown.toString().trim());
        } finally {
            closeDiscarding(window);
        }
    }

    @Test
    @Order(11)
    void aSaveThatFailsOnQuitKeepsTheDocumentOpenAndChanged() throws Exception {
        File file = dir.resolve("blocked.calb").toFile();
        MainWindow window = savedDocument(file);
        type(window, "title", "Not written");
        // the ".tmp" file can't be written: the error box shows once and the quit stops
        assertTrue(new File(file.getPath() + ".tmp").mkdir());

        // The quit first asks about the changed document; Save is answered there, then OK on the
        // error box.
        CompletableFuture<Dialog> error = press("Save").thenCompose(prompt -> press("OK"));
        run(mainWindow(), "QUIT");
        assertEquals("Input/Output Error", waitFor(error).getTitle());
        // The failed save stops the quit: the launcher's quit isn't reached, and the window stays
        // open and changed, its title ending in " *".
        assertFalse(quitCalled);
        assertTrue(window.isDisplayable());
        assertTrue(window.getDocument().isDirty());
        assertTrue(window.getTitle().endsWith(" *"));
        closeDiscarding(window);
    }

    @Test
    @Order(12)
    void quitWithAChangedDocumentAsksToSave() throws Exception {
        MainWindow window = newDocument();
        type(window, "title", "Changed");

        // Cancel aborts the quit and leaves the window open.
        CompletableFuture<Dialog> prompt = press("Cancel");
        run(mainWindow(), "QUIT");
        waitFor(prompt);
        assertFalse(quitCalled);
        assertTrue(window.isDisplayable());

        // Don't Save lets the quit go on, disposing the window and calling the launcher's quit;
        // the test must come last, after order 11 has checked that the flag is still false.
        prompt = press("Don't Save");
        run(mainWindow(), "QUIT");
        waitFor(prompt);
        assertTrue(quitCalled);
        assertFalse(window.isDisplayable());
    }
}
