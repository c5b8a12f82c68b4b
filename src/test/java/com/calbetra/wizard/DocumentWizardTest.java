/*
 * Walks DocumentWizard through its three steps by sending commands to execute, the way the
 * dialog's buttons and step list would. setUp reads a model definition from test resources and
 * wraps it in a DefaultContextManager with bundle-based metadata. It sets kind to "offer" and
 * builds the wizard with handleAlert collecting each alert and returning 0 instead of showing it.
 * Each test calls isConnectable before using getDialog or getWizard. The tests then inspect the
 * first JList of WizardStates in the dialog and find buttons by action command. Field values are
 * read and written through value, which resolves an id to its DataModel in the same model the
 * wizard edits.
 */
package com.calbetra.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.core.CommandUtils;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.impl.alert.ValidationAlert;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.model.ModelDefinition;

/**
 * The document wizard walked through its steps, with the step list and the buttons
 * following; an invalid step blocks Next with its problem shown.
 */
class DocumentWizardTest {

    private DefaultContextManager model;

    private final List<Alert> alerts = new ArrayList<Alert>();

    private DocumentWizard wizard;

    @BeforeEach
    void setUp() throws Exception {
        ModelDefinition definition = ModelDefinition.read(getClass().getResourceAsStream("/model/1/model.def"));
        model = new DefaultContextManager(definition, new BundleMetaModel(definition, "model/1/messages"));
        // Set before the wizard is built, so the wizard starts from a document of kind "offer".
        value("kind").setValue("offer");
        wizard = new DocumentWizard(model, new JFrame()) {
            @Override
            protected Integer handleAlert(Alert alert) {
                alerts.add(alert);
                // Every alert is recorded and answered with 0, so the tests can count alerts and
                // inspect them.
                return 0;
            }
        };
    }

    private DataModel value(String id) throws Exception {
        // The entity is cast to DataModel, so an id that names another kind of entity throws
        // ClassCastException.
        return (DataModel) model.getEntity(model.getReference(id, null));
    }

    /**
     * Parents are added before their children, so get(0) on the result is the first matching
     * component in depth-first order.
     */
    private <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    private boolean enabled(String command) {
        // Throws instead of returning false when no button has the command, so a missing button
        // cannot pass as a disabled one.
        for (JButton button : find(wizard.getDialog(), JButton.class))
            if (command.equals(button.getActionCommand()))
                return button.isEnabled();
        throw new AssertionError(command);
    }

    private String selectedStep() {
        // Throws NullPointerException when nothing is selected, because getId is called on the
        // null selection.
        return ((WizardState) find(wizard.getDialog(), JList.class).get(0).getSelectedValue()).getId();
    }

    @Test
    void walksThroughTheStepsAndBackAndFinishes() throws Exception {
        assertTrue(wizard.isConnectable());
        Wizard steps = wizard.getWizard();
        assertEquals("wizard.document", selectedStep());
        // The step list holds three states: document, amounts and notes.
        assertEquals(3, find(wizard.getDialog(), JList.class).get(0).getModel().getSize());
        assertFalse(enabled("WIZARD_PREVIOUS"));
        assertFalse(enabled("OK"));

        // Next with no title is refused: the step stays on document and one ValidationAlert names
        // title as the first error.
        wizard.execute(wizard.getDialog(), "WIZARD_NEXT", null);
        assertEquals("wizard.document", steps.getCurrentStep().getName());
        ValidationAlert refused = assertInstanceOf(ValidationAlert.class, alerts.get(0));
        assertEquals("title", refused.getErrors().get(0).getReference().getId());

        value("title").setValue("Offer 17");
        // With the title set, Next succeeds, the step list follows to amounts, and the first state
        // is marked completed.
        wizard.execute(wizard.getDialog(), "WIZARD_NEXT", null);
        assertEquals("wizard.amounts", selectedStep());
        assertTrue(steps.getStates().get(0).getCompleted());
        assertTrue(enabled("WIZARD_PREVIOUS"));

        wizard.execute(wizard.getDialog(), "WIZARD_PREVIOUS", null);
        assertEquals("wizard.document", selectedStep());
        wizard.execute(wizard.getDialog(), "WIZARD_NEXT", null);
        // Two Nexts reach notes, the last step, where Next is disabled and OK is enabled.
        wizard.execute(wizard.getDialog(), "WIZARD_NEXT", null);
        assertEquals("wizard.notes", selectedStep());
        assertFalse(enabled("WIZARD_NEXT"));
        assertTrue(enabled("OK"));

        wizard.execute(wizard.getDialog(), "OK", null);
        // OK closes the wizard and drops the dialog. The title keeps its new value, and the only
        // alert is still the one from the refused first Next.
        assertTrue(steps.isClosed());
        assertNull(wizard.getDialog());
        assertEquals("Offer 17", value("title").getValue());
        assertEquals(1, alerts.size());
    }

    @Test
    void aClickOnAStepEntersItOnlyWhenItIsAccessible() throws Exception {
        assertTrue(wizard.isConnectable());
        value("title").setValue("Offer 17");
        wizard.execute(wizard.getDialog(), "WIZARD_NEXT", null);
        JList<?> list = find(wizard.getDialog(), JList.class).get(0);
        // Element 2 is the notes step, which is not yet reachable from amounts, so the jump is
        // ignored without an alert.
        wizard.execute(list, "WIZARD_GOTO", CommandUtils.createParams("wizardState", list.getModel().getElementAt(2)));
        assertEquals("wizard.amounts", wizard.getWizard().getCurrentStep().getName());
        // Selecting a row in the list is enough to move the wizard; no command is sent.
        list.setSelectedIndex(0);
        assertEquals("wizard.document", wizard.getWizard().getCurrentStep().getName());
        assertEquals("wizard.document", selectedStep());
        assertTrue(alerts.isEmpty());
    }

    @Test
    void cancelClosesTheWizardAndBringsTheDataBack() throws Exception {
        value("title").setValue("Before");
        // The title set before isConnectable, "Before", is the value that cancel brings back; the
        // later change to "Changed" is undone.
        assertTrue(wizard.isConnectable());
        Wizard steps = wizard.getWizard();
        value("title").setValue("Changed");
        wizard.execute(wizard.getDialog(), "WIZARD_NEXT", null);

        wizard.execute(wizard.getDialog(), "CANCEL", null);
        assertTrue(steps.isClosed());
        assertTrue(wizard.isCancelled());
        assertNull(wizard.getDialog());
        assertEquals("Before", value("title").getValue());
    }
}
