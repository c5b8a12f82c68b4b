/*
 * Checks that a ModelActionCommand whose session has already been released refuses to run. It
 * builds a model with one table row, looks up the table's delete action through the meta model,
 * and releases the session before making the command. Running it then throws, and the row is left
 * in place.
 */
package com.calbetra.fk.impl.controller.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.impl.execution.session.ModelActionSession;
import com.calbetra.fk.impl.model.BundleMetaModel;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.model.ModelDefinition;

class ModelActionCommandTest {

    @Test
    void aReleasedSessionRunsNothing() throws Exception {
        ModelDefinition definition = ModelDefinition.read(new ByteArrayInputStream(String.join("\n",
                "model.name=test", "node.items=table maxrows=5", "node.amount=integer table=items")
                .getBytes(StandardCharsets.UTF_8)));
        BundleMetaModel meta = new BundleMetaModel(definition, "model/1/messages");
        DefaultContextManager model = new DefaultContextManager(definition, meta);
        DataContext items = (DataContext) model.getEntity(model.getReference("items", null));
        // One row exists, so a delete that did run would leave zero.
        items.addRow(0);
        // The action is found by the table id and the action name joined with a dot.
        ModelAction delete = meta.findAction("items.delete");
        ModelActionSession session = new ModelActionSession();

        // The session is released before the command even exists, so the command is bound to a
        // session that can no longer run anything.
        session.release();
        ModelActionCommand late = new ModelActionCommand(delete, model, items.getRows().get(0), session, null);
        assertThrows(ExecutionException.class, late::run);
        // The refused run removed nothing, and the row count is still 1.
        assertEquals(1, items.getRowCount());
    }
}
