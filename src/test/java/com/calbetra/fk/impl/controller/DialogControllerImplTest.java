/*
 * Drives the dialog and wizard controllers against a small model read from an inline definition.
 * The controller gets its locale, model and persistence resource before load. load keeps a
 * snapshot of the data that cancel and restore return to, and processOk validates before it
 * finishes. The tests also check the order rules of wizard steps and which controller class the
 * factory builds for each view type.
 */
package com.calbetra.fk.impl.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.action.ActionOutcome;
import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.controller.DialogPresenter;
import com.calbetra.fk.api.controller.PanelPresenter;
import com.calbetra.fk.api.controller.SubController;
import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.impl.alert.ValidationAlert;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.fk.impl.wizard.DataWizardState;
import com.calbetra.model.ModelDefinition;
import com.calbetra.storage.file.ByteStreamHolder;

class DialogControllerImplTest {

    /**
     * A mandatory title of at most 5 characters, a count from 0 to 10, and a table of up to 5 rows
     * whose column is amount.
     */
    private static final String DEFINITION = String.join("\n",
            "model.name=test",
            "node.title=string maxlength=5 mandatory=true",
            "node.count=integer min=0 max=10",
            "node.items=table maxrows=5",
            "node.amount=integer table=items");

    private DefaultContextManager model;

    private DialogControllerImpl controller;

    /**
     * Each test gets a fresh model and controller, so snapshots and rows never carry over from one
     * test to the next.
     */
    @BeforeEach
    void setUp() throws IOException {
        ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(DEFINITION.getBytes(StandardCharsets.UTF_8)));
        model = new DefaultContextManager(definition, new BundleMetaModel(definition, "model/1/messages"));
        controller = (DialogControllerImpl) new DefaultControllerFactory().createController(DialogPresenter.class);
        controller.setLocale(Locale.ENGLISH);
        controller.setMainTransientModel(model);
        // The controller needs a persistence resource set before load; here it is an in-memory
        // holder.
        controller.setPersistenceResource(new ByteStreamHolder());
    }

    /**
     * Looks up a global value by id, meaning a reference with no row context.
     */
    private DataModel value(String id) throws Exception {
        return (DataModel) model.getEntity(model.getReference(id, null));
    }

    @Test
    void okRefusesMissingMandatoryValueAndNamesIt() throws Exception {
        // load takes the snapshot, and with nothing filled in, the mandatory title is still empty.
        controller.load();

        ActionResult result = controller.processOk();

        assertEquals(ActionOutcome.Status.AC_FAILED, result.getOutcome().getStatus());
        // The failed result carries a validation alert that must be acted on, and it names exactly
        // the one missing entity.
        ValidationAlert alert = assertInstanceOf(ValidationAlert.class, result.getRequiredAction());
        assertEquals(1, alert.getErrors().size());
        assertEquals("title", alert.getErrors().get(0).getReference().getId());

        value("title").setValue("Doc");
        DataContext items = (DataContext) model.getEntity(model.getReference("items", null));
        // After the title gets a value and a row receives an amount, the same processOk call
        // finishes.
        ModelContext row = items.addRow(0);
        ((DataModel) model.getEntity(model.getReference("amount", row))).setValue(3);
        assertTrue(controller.processOk().isDone());
    }

    @Test
    void cancelBringsBackTheDataAsLoadedAndDeletesTheAddedRow() throws Exception {
        // The count is set before load, so the snapshot holds 4 and the later 7 is an edit to
        // undo.
        value("count").setValue(4);
        controller.load();
        value("count").setValue(7);
        DataContext items = (DataContext) model.getEntity(model.getReference("items", null));
        ModelContext added = items.addRow(0);
        // The row added after load is registered for deletion when the dialog is cancelled.
        controller.setDeleteContextOnCancel(true, added, null);

        assertTrue(controller.processCancel().isDone());

        // Cancel put back the loaded 4 and removed the added row, leaving the table with no rows.
        assertEquals(4, ((Number) value("count").getValue()).intValue());
        assertEquals(0, items.getRowCount());
    }

    @Test
    void restoreKeepsTheSnapshotForLaterRestores() throws Exception {
        controller.load();
        value("count").setValue(2);
        // Each restore goes back to the snapshot from load, in which count was never set, and
        // keeps that snapshot for the next restore.
        controller.processRestore();
        value("count").setValue(3);
        controller.processRestore();

        // After the second restore the value is null again, which shows the first restore did not
        // use up the snapshot.
        assertNull(value("count").getValue());
    }

    @Test
    void illegalWizardMovesAreRefused() {
        WizardControllerImpl wizard = (WizardControllerImpl) new DefaultControllerFactory().createController(WizardProcessor.class);
        wizard.setMainTransientModel(model);
        // Two data states, each given a name and one field of the model.
        wizard.setWizard(new Wizard(List.of(new DataWizardState("name", "title"), new DataWizardState("amount", "count"))));

        // Reversing before the wizard has started is refused, and so is reversing from the first
        // state once started.
        assertThrows(InvalidWizardTransitionException.class, () -> wizard.processReverse());
        wizard.processStart();
        assertThrows(InvalidWizardTransitionException.class, () -> wizard.processReverse());
        // A second start on a running wizard does not finish, and neither does OK here.
        assertFalse(wizard.processStart().isDone());
        assertFalse(wizard.processOk().isDone());
    }

    @Test
    void factoryMakesTheControllerOfEachViewType() {
        DefaultControllerFactory factory = new DefaultControllerFactory();

        assertInstanceOf(WizardControllerImpl.class, factory.createController(WizardProcessor.class));
        assertInstanceOf(PanelControllerImpl.class, factory.createController(PanelPresenter.class));
        assertFalse(factory.createController(DialogPresenter.class) instanceof WizardControllerImpl);
        // SubController has no controller in this factory, so it is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.createController(SubController.class));
    }
}
