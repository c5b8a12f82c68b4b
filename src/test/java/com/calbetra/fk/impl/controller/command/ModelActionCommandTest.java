package com.calbetra.fk.impl.controller.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.execution.session.ModelActionSession;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.model.ModelDefinition;

class ModelActionCommandTest {

    @Test
    void runsTheModelActionOnItsContextUntilTheSessionIsReleased() throws Exception {
        ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(String.join("\n",
                "model.name=test", "node.items=table maxrows=5", "node.amount=integer table=items")
                .getBytes(StandardCharsets.UTF_8)));
        BundleMetaModel meta = new BundleMetaModel(definition, "model/1/messages");
        DefaultContextManager model = new DefaultContextManager(definition, meta);
        DataContext items = (DataContext) model.getEntity(model.getReference("items", null));
        ModelContext first = items.addRow(0);
        items.addRow(1);
        ModelAction delete = meta.findAction("items.delete");
        ModelActionSession session = new ModelActionSession();
        session.setLocale(Locale.ENGLISH);

        assertTrue(new ModelActionCommand(delete, model, first, session, null).run().isDone());
        assertEquals(1, items.getRowCount());

        session.release();
        ModelActionCommand late = new ModelActionCommand(delete, model, items.getRows().get(0), session, null);
        assertThrows(ExecutionException.class, late::run);
        assertEquals(1, items.getRowCount());
    }
}
