package com.calbetra.fk.impl.controller;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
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
    }

    @Test
    void illegalMovesAreRefused() throws Exception {
        assertThrows(InvalidWizardTransitionException.class, () -> controller.processReverse());
        controller.processStart();
        assertThrows(InvalidWizardTransitionException.class, () -> controller.processReverse());
        assertFalse(controller.processStart().isDone());
        assertFalse(controller.processOk().isDone());
    }
}
