/*
 * Checks that SwingDialogController and SwingPanelController bind views to a kernel model. Values
 * flow from the model to the fields and back, RESTORE and CANCEL bring back the data the view
 * opened with, OK is refused with an alert while a mandatory value is missing, a panel can be
 * exported as XML, and framework requests open and close frames, run model code and show alerts.
 * Each test gets a new model, and every window a test opens is recorded and disposed afterwards.
 * Alerts are modal, so they are started with invokeLater and answered from the test thread by
 * answerAlert().
 */
package com.calbetra.swing.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.core.TestApplication;
import com.calbetra.core.kernel.KernelLoader;
import com.calbetra.swing.ModelTests;
import com.calbetra.desktop.MessageDialog;
import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.alert.AlertKind;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.request.ModelRequest;
import com.calbetra.fk.api.controller.request.ViewChangeRequest;
import com.calbetra.fk.api.controller.request.view.change.ViewChange;
import com.calbetra.fk.api.controller.request.view.target.ViewDefinition;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.DesktopDocumentFrame;
import com.calbetra.swing.DesktopWindow;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.NumberInput;
import com.calbetra.swing.ControllablePanel;
import com.calbetra.swing.TextInput;

/**
 * Views bound to the data model through the Swing controllers.
 */
class SwingModelControllerTest {

    private ContextProvider model;

    /**
     * A new list for each test instance; its windows are disposed on the event thread after each
     * test.
     */
    private final List<Window> windows = new ArrayList<>();

    @BeforeAll
    static void startKernel() throws Exception {
        ModelTests.startKernel();
        SwingUtilities.invokeAndWait(TestApplication::get);
    }

    @BeforeEach
    void newModel() {
        model = KernelLoader.createModel();
    }

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> windows.forEach(Window::dispose));
    }

    private DataModel entity(String id) throws Exception {
        return (DataModel) model.getEntity(model.getReference(id, null));
    }

    /**
     * Answers the alert the event thread shows with the button of the given text; returns the alert's
     * message.
     */
    private static String answerAlert(String button) throws Exception {
        // Polls up to 100 times with 100 ms pauses, about 10 seconds, for a showing MessageDialog,
        // since the alert appears on the event thread in its own time; must be called off the
        // event thread, as it sleeps and reads and clicks through invokeAndWait.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof MessageDialog && w.isShowing()) {
                    String[] message = new String[1];
                    SwingUtilities.invokeAndWait(() -> {
                        message[0] = texts(w);
                        // The texts are read before the click, while the alert is still showing.
                        findButton(w, button).doClick();
                    });
                    return message[0];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no alert shown");
    }

    /**
     * Collects, depth first, the text of every text component and label under the container, one
     * per line; those two kinds are not searched further.
     */
    private static String texts(Container c) {
        StringBuilder b = new StringBuilder();
        for (Component child : c.getComponents()) {
            if (child instanceof javax.swing.text.JTextComponent) {
                b.append(((javax.swing.text.JTextComponent) child).getText()).append('\n');
            } else if (child instanceof javax.swing.JLabel) {
                b.append(((javax.swing.JLabel) child).getText()).append('\n');
            } else if (child instanceof Container) {
                b.append(texts((Container) child));
            }
        }
        return b.toString();
    }

    /**
     * Depth first, returns the first button whose text equals the given one, or null when none
     * does.
     */
    private static AbstractButton findButton(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = findButton((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private IFDialog dialog(Window owner, TextInput title, NumberInput count) {
        // The owner is cast to Frame, so a given owner must be one.
        IFDialog dialog = owner == null ? new IFDialog() : new IFDialog((java.awt.Frame) owner);
        // shown without blocking the test
        dialog.setModal(false);
        dialog.setDialogId("document");
        title.setModelId("title");
        count.setModelId("count");
        JPanel content = new JPanel(new GridLayout(2, 1));
        content.add(title);
        content.add(count);
        dialog.setContentPane(content);
        // Recorded so closeWindows() disposes the dialog even when a check fails.
        windows.add(dialog);
        return dialog;
    }

    @Test
    void dataDialogShowsTheModelTakesTheInputAndRestoresCancelsAndAccepts() throws Exception {
        entity("title").setValue("Plan");
        TextInput title = new TextInput(false);
        NumberInput count = new NumberInput(false);
        // One-element arrays let the steps on the event thread share the controller and dialog
        // across the separate onEventThread calls below.
        SwingDialogController[] controller = new SwingDialogController[1];
        IFDialog[] dialog = new IFDialog[1];
        ModelTests.onEventThread(() -> {
            dialog[0] = dialog(null, title, count);
            controller[0] = new SwingDialogController(null, model, dialog[0], null, null, null);
            dialog[0].setController(controller[0]);
            // isConnectable() is expected to be true before showDialog() is called.
            assertTrue(controller[0].isConnectable());
            controller[0].showDialog();
            assertTrue(dialog[0].isShowing());
            // model to view
            assertEquals("Plan", title.getText());
            // view to model
            title.setText("Budget");
            title.postActionEvent();
            assertEquals("Budget", entity("title").getValue());
            // a change of the model reaches the view
            entity("count").setValue(7);
            // The new count is expected in the field at once, as "7", with no call to the field.
            assertEquals("7", count.getText());
            // Restore: the data the dialog was opened with
            dialog[0].execute(dialog[0], "RESTORE", null);
            assertEquals("Plan", entity("title").getValue());
            assertEquals("Plan", title.getText());
            assertTrue(dialog[0].isShowing());
        });

        // OK with a mandatory value missing: refused with an alert naming it, the dialog stays
        SwingUtilities.invokeLater(() -> dialog[0].execute(dialog[0], "OK", null));
        String alert = answerAlert("OK");
        // The alert text, gathered from its labels and text components, is expected to name the
        // missing value and serves as the failure message.
        assertTrue(alert.contains("Kind must be filled in."), alert);
        ModelTests.onEventThread(() -> assertTrue(dialog[0].isShowing()));

        ModelTests.onEventThread(() -> {
            // With kind filled, OK is accepted: the dialog is disposed and counts as not
            // cancelled.
            entity("kind").setValue("offer");
            dialog[0].execute(dialog[0], "OK", null);
            assertFalse(dialog[0].isDisplayable());
            assertFalse(controller[0].isCancelled());
            assertEquals("offer", entity("kind").getValue());
        });
    }

    @Test
    void cancelBringsBackTheDataAndClosesTheDialog() throws Exception {
        entity("title").setValue("Plan");
        ModelTests.onEventThread(() -> {
            TextInput title = new TextInput(false);
            IFDialog dialog = dialog(null, title, new NumberInput(false));
            SwingDialogController controller = new SwingDialogController(null, model, dialog, null, null, null);
            dialog.setController(controller);
            controller.isConnectable();
            controller.showDialog();
            title.setText("Budget");
            title.postActionEvent();
            assertEquals("Budget", entity("title").getValue());

            // CANCEL is expected to turn the committed "Budget" back into "Plan", dispose the
            // dialog and leave the controller invalid.
            dialog.execute(dialog, "CANCEL", null);

            assertEquals("Plan", entity("title").getValue());
            assertTrue(controller.isCancelled());
            assertFalse(dialog.isDisplayable());
            assertFalse(controller.isValid());
        });
    }

    @Test
    void embeddedPanelIsBoundRestoredAndExported() throws Exception {
        entity("title").setValue("Plan");
        // The export is expected in exported-named-panels/summary.xml under the working directory,
        // named after the panel's id "summary".
        File exported = new File("exported-named-panels", "summary.xml");
        try {
            ModelTests.onEventThread(() -> {
                javax.swing.JFrame frame = new javax.swing.JFrame();
                windows.add(frame);
                JPanel form = new JPanel(new GridLayout(1, 1));
                TextInput title = new TextInput(false);
                title.setModelId("title");
                form.add(title);
                ControllablePanel panel = new ControllablePanel("summary", form);
                frame.setContentPane(panel);
                frame.pack();
                frame.setVisible(true);
                // No dialog here: the controller gets the frame and the panel, and after
                // isConnectable() the field is expected to show the model value at once.
                SwingPanelController controller = new SwingPanelController(null, model, null, frame, panel);
                assertTrue(controller.isConnectable());
                assertEquals("Plan", title.getText());
                title.setText("Budget");
                title.postActionEvent();
                assertEquals("Budget", entity("title").getValue());

                controller.execute(panel, "RESTORE", null);

                assertEquals("Plan", entity("title").getValue());
                assertEquals("Plan", title.getText());

                // EXPORT_XML runs last, after RESTORE; the file is read on the test thread once
                // the step is over.
                controller.execute(panel, "EXPORT_XML", null);
            });
            String xml = Files.readString(exported.toPath(), StandardCharsets.UTF_8);
            assertTrue(xml.contains("<text-field model-id=\"title\""), xml);
        } finally {
            // The file is deleted before its folder, since a folder is only removed when empty.
            exported.delete();
            exported.getParentFile().delete();
        }
    }

    @Test
    void frameworkRequestsAreCarriedOut() throws Exception {
        DesktopWindow[] desktop = new DesktopWindow[1];
        SwingDialogController[] controller = new SwingDialogController[1];
        ModelTests.onEventThread(() -> {
            desktop[0] = new DesktopWindow() {
                private static final long serialVersionUID = 1L;

                {
                    // The instance initializer runs during construction, so the Summary frame
                    // exists before the window is shown, made by the createFrame override below.
                    openFrameWithFocus("Summary", "Summary", false);
                }

                @Override
                protected DesktopDocumentFrame createFrame(String id, String title) {
                    DesktopDocumentFrame frame = new DesktopDocumentFrame(title);
                    frame.setName(id);
                    return frame;
                }

                // what the application's window does with a view the model opens
                @Override
                public boolean validateFrameData(String id, String title, ModelContext context, boolean show) {
                    // Opening the frame and returning true is what lets the OPEN request below
                    // create the Rates frame with its title.
                    openFrameWithFocus(id, title, show);
                    return true;
                }
            };
            windows.add(desktop[0]);
            desktop[0].setVisible(true);
            IFDialog dialog = dialog(desktop[0], new TextInput(false), new NumberInput(false));
            controller[0] = new SwingDialogController(null, model, dialog, null, null, null);
            dialog.setController(controller[0]);
            controller[0].isConnectable();
            controller[0].showDialog();
            assertNotNull(desktop[0].findFrame("Summary"));

            // a view the model closes, one it opens
            controller[0].executeRequiredAction(new ViewChangeRequest(
                new ViewDefinition("Summary", null, model.getDefaultContext()), ViewChange.CLOSE));
            // Once closed by the request, the Summary frame is no longer found.
            assertNull(desktop[0].findFrame("Summary"));
            controller[0].executeRequiredAction(new ViewChangeRequest(
                new ViewDefinition("Rates", "Rates of the offer", model.getDefaultContext()), ViewChange.OPEN));
            assertEquals("Rates of the offer", desktop[0].findFrame("Rates").getTitle());
        });

        // a model request is run
        ModelRequest request = new ModelRequest() {
            @Override
            public ActionResult run() throws InvalidContextException {
                // InvalidContextException is passed on as run() declares it; any other failure
                // becomes an AssertionError, since run() may throw nothing else.
                try {
                    entity("count").setValue(3);
                } catch (InvalidContextException e) {
                    throw e;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return ActionResult.done();
            }

            @Override
            public void done() {
            }
        };
        ModelTests.onEventThread(() -> {
            // The model request is run on the event thread and its ActionResult is expected as the
            // return value.
            ActionResult result = (ActionResult) controller[0].executeRequiredAction(request);
            assertTrue(result.isDone());
            assertEquals(3, ((Number) entity("count").getValue()).intValue());
        });

        // an alert of the model is shown and its answer given back
        Alert question = new Alert(AlertKind.QUESTION, "Rows", "Drop the empty rows?", new String[] { "Yes", "No" }, 0);
        Object[] answer = new Object[1];
        // Started with invokeLater because the alert is modal; the answer is written into the
        // array when the call returns.
        SwingUtilities.invokeLater(() -> answer[0] = controller[0].executeRequiredAction(question));
        assertTrue(answerAlert("No").contains("Drop the empty rows?"));
        // Checked on the event thread once the alert has been answered.
        ModelTests.onEventThread(() -> assertEquals(1, answer[0]));
    }
}
