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

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.controller.button.ButtonConfiguration;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.impl.alert.ValidationAlert;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.fk.impl.wizard.DataWizardState;
import com.calbetra.model.ModelDefinition;
import com.calbetra.storage.file.ByteStreamHolder;

class WizardControllerImplTest {

    private static final String DEFINITION = String.join("\n",
            "model.name=test",
            "node.title=string maxlength=5 mandatory=true",
            "node.count=integer min=0 max=10 mandatory=true",
            "node.notes=text");

    private DefaultContextManager model;

    private WizardControllerImpl controller;

    private ButtonConfiguration buttons;

    @BeforeEach
    void setUp() throws IOException {
        ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(DEFINITION.getBytes(StandardCharsets.UTF_8)));
        model = new DefaultContextManager(definition, new BundleMetaModel(definition, "model/1/messages"));
        controller = (WizardControllerImpl) new DefaultControllerFactory().createController(WizardProcessor.class);
        controller.setLocale(Locale.ENGLISH);
        controller.setMainTransientModel(model);
        controller.setPersistenceResource(new ByteStreamHolder());
        controller.setWizard(new Wizard(List.of(new DataWizardState("name", null, "title"),
                new DataWizardState("amount", null, "count"), new DataWizardState("remarks", null, "notes"))));
        buttons = controller.getButtonConfiguration();
    }

    private DataModel value(String id) throws Exception {
        return (DataModel) model.getEntity(model.getReference(id, null));
    }

    @Test
    void walksForwardAndBackAndFinishesOnTheLastStep() throws Exception {
        assertTrue(controller.processStart().isDone());
        assertFalse(buttons.isEnabled("WIZARD_PREVIOUS"));
        assertTrue(buttons.isEnabled("WIZARD_NEXT"));

        value("title").setValue("Doc");
        assertTrue(controller.processProceed().isDone());
        assertTrue(buttons.isEnabled("WIZARD_PREVIOUS"));
        assertTrue(controller.processReverse().isDone());
        assertEquals("name", controller.getWizard().getCurrentStep().getName());

        controller.processProceed();
        value("count").setValue(3);
        controller.processProceed();
        assertFalse(buttons.isEnabled("WIZARD_NEXT"));
        assertTrue(buttons.isEnabled("OK"));
        List<WizardState> states = controller.getWizard().getStates();
        assertEquals(Boolean.TRUE, states.get(1).getCompleted());
        assertEquals(Boolean.FALSE, states.get(2).getCompleted());

        assertTrue(controller.processOk().isDone());
        assertTrue(controller.getWizard().isClosed());
    }

    @Test
    void invalidStepBlocksNextAndNamesItsProblem() throws Exception {
        controller.processStart();

        ActionResult result = controller.processProceed();

        assertFalse(result.isDone());
        ValidationAlert alert = assertInstanceOf(ValidationAlert.class, result.getRequiredAction());
        assertEquals("title", alert.getErrors().get(0).getReference().getId());
        assertEquals("name", controller.getWizard().getCurrentStep().getName());
        assertFalse(controller.getWizard().getStates().get(1).isAccessible());
    }

    @Test
    void illegalMovesAreRefused() throws Exception {
        assertThrows(InvalidWizardTransitionException.class, () -> controller.processReverse());
        controller.processStart();
        assertThrows(InvalidWizardTransitionException.class, () -> controller.processReverse());
        assertFalse(controller.processStart().isDone());
        assertFalse(controller.processOk().isDone());
    }

    @Test
    void cancelEndsTheWizardAndBringsBackTheData() throws Exception {
        controller.processStart();
        value("title").setValue("Doc");
        controller.processProceed();

        assertTrue(controller.processCancel().isDone());

        assertNull(value("title").getValue());
        assertTrue(controller.getWizard().isClosed());
        assertFalse(buttons.isEnabled("WIZARD_NEXT"));
        assertFalse(buttons.isEnabled("CANCEL"));
    }
}
