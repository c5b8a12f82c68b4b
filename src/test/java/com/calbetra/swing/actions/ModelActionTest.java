/*
 * Runs the items.delete model action against a kernel model with two rows in items. The action is
 * fired from a dialog button, from a menu item sharing the button's Action, and as a bare
 * IFSwingModelAction, and enabling is checked to follow whether the row still exists. The kernel
 * and the test application start once per class; each test gets a fresh model with two rows and a
 * shown DocumentWindow, which is disposed afterwards. Swing objects are built and used on the
 * event thread through invokeAndWait or ModelTests.onEventThread.
 */
package com.calbetra.swing.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.core.CommandHandler;
import com.calbetra.core.Document2;
import com.calbetra.core.kernel.KernelLoader;
import com.calbetra.swing.ModelTests;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.ModelActionButton;
import com.calbetra.swing.controller.SwingDialogController;
import com.calbetra.core.TestApplication;

/**
 * A model action of the model run from a button and a menu item, enabled by the model.
 */
class ModelActionTest {

    /**
     * Created fresh for each test by KernelLoader.createModel.
     */
    private ContextProvider model;

    /**
     * The items table of the model; two rows are added to it before each test.
     */
    private DataContext items;

    /**
     * The owner window for the dialogs; it is created and disposed on the event thread.
     */
    private CommandTarget frame;

    @BeforeAll
    static void startKernel() throws Exception {
        // TestApplication.get runs on the event thread once, after the kernel is up and before any
        // window is made.
        ModelTests.startKernel();
        SwingUtilities.invokeAndWait(TestApplication::get);
    }

    /** The document window the dialogs belong to. */
    static class DocumentWindow extends CommandTarget {
        private static final long serialVersionUID = 1L;

        @Override
        public Document2 getDocument() {
            return null;
        }

        @Override
        public void execute(Component c, String action, Params params) {
        }

        @Override
        public CommandHandler findHandler(String action) {
            return null;
        }
    }

    @BeforeEach
    void open() throws Exception {
        model = KernelLoader.createModel();
        items = (DataContext) model.getEntity(model.getReference("items", null));
        // Rows are added at positions 0 and 1, so each test starts with a row count of 2.
        items.addRow(0);
        items.addRow(1);
        SwingUtilities.invokeAndWait(() -> {
            frame = new DocumentWindow();
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    void buttonAndMenuItemOfADialogRunTheActionWhileTheModelAllowsIt() throws Exception {
        // The second row's context. It goes to the button as path text and to the controller as
        // the dialog's context.
        ModelContext second = items.getRows().get(1);
        ModelTests.onEventThread(() -> {
            IFDialog dialog = new IFDialog(frame);
            dialog.setModal(false);
            ModelActionButton delete = new ModelActionButton();
            delete.setText("Delete");
            delete.setActionId("items.delete");
            // The action context is passed as the context's path text, not as the context object.
            delete.setActionContext(second.getPath());
            JPanel content = new JPanel();
            content.add(delete);
            dialog.setContentPane(content);
            SwingDialogController controller = new SwingDialogController(second, model, dialog, null, null, null);
            dialog.setController(controller);
            // The return value is ignored; this call binds the dialog's model buttons before the
            // menu item copies the button's Action.
            controller.isConnectable();
            // The menu item shares the button's Action, so both are enabled or disabled together.
            JMenuItem item = new JMenuItem(delete.getAction());
            JMenuBar bar = new JMenuBar();
            JMenu menu = new JMenu("Rows");
            menu.add(item);
            bar.add(menu);
            dialog.setJMenuBar(bar);
            controller.showDialog();
            assertTrue(delete.isEnabled());
            assertTrue(item.isEnabled());

            // Clicking the menu item, not the button, runs the delete on the second row.
            item.doClick();

            assertEquals(1, items.getRowCount());
            // One row is left and it is not the second.
            assertFalse(items.getRows().contains(second));
            // the row is gone: the model no longer allows the action
            assertFalse(delete.isEnabled());
            assertFalse(item.isEnabled());
            dialog.dispose();
        });
    }

    @Test
    void actionWithoutAControllerRunsOnItsOwn() throws Exception {
        ModelContext first = items.getRows().get(0);
        ModelTests.onEventThread(() -> {
            // Built directly from the action found by id, the owner window and the model, with no
            // dialog or controller.
            IFSwingModelAction action = new IFSwingModelAction("Delete", model.getMessages().findAction("items.delete"), frame, model);
            action.setContext(first);
            // refresh is called after setContext and again after the click; the enabled state is
            // read only after such a call.
            action.refresh();
            JButton button = new JButton(action);
            frame.getContentPane().add(button);
            assertTrue(button.isEnabled());

            button.doClick();

            assertEquals(1, items.getRowCount());
            assertFalse(items.getRows().contains(first));
            action.refresh();
            // After the delete and a refresh, the deleted row no longer allows the action.
            assertFalse(button.isEnabled());
        });
    }

    @Test
    void bindingAButtonWithoutAContextKeepsTheData() throws Exception {
        ModelTests.onEventThread(() -> {
            IFDialog dialog = new IFDialog(frame);
            dialog.setModal(false);
            ModelActionButton delete = new ModelActionButton();
            // No action context is set. Binding the button must not run the action, which would
            // delete a row, so both rows remain.
            delete.setActionId("items.delete");
            JPanel content = new JPanel();
            content.add(delete);
            dialog.setContentPane(content);
            SwingDialogController controller = new SwingDialogController(items.getRows().get(0), model, dialog, null, null, null);
            dialog.setController(controller);
            controller.isConnectable();

            assertEquals(2, items.getRowCount());
            dialog.dispose();
        });
    }

    @Test
    void customActionShowsTheTextsOfItsResourceKeys() throws Exception {
        ModelTests.onEventThread(() -> {
            // Every call on this proxy returns the model, so the window's document gives the
            // custom action the model's texts.
            Document2 document = (Document2) Proxy.newProxyInstance(Document2.class.getClassLoader(),
                    new Class<?>[] { Document2.class }, (proxy, method, args) -> model);
            DocumentWindow window = new DocumentWindow() {
                @Override
                public Document2 getDocument() {
                    return document;
                }
            };
            // Only resource keys are supplied; the texts Items and Notes are read from the action
            // once setActionId has been called.
            AbstractCustomAction action = new AbstractCustomAction(window) {
                @Override
                protected String getNameKey() {
                    return "items.label";
                }

                @Override
                protected String getDescriptionKey() {
                    return "notes.label";
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                }
            };
            action.setActionId("items");
            assertEquals("Items", action.getValue(Action.NAME));
            assertEquals("Notes", action.getValue(Action.LONG_DESCRIPTION));
            window.dispose();
        });
    }
}
