/*
 * Contract for a document's data model as seen from one context. Callers get references by id,
 * turn them into entities with getEntity, and move between contexts with resolve and
 * applyOperation. Registered listeners hear of every value and row change. The provider also
 * builds the alerts shown when typed text or a value is refused, and it saves and restores all
 * values and rows through a StreamBuffer.
 */
package com.calbetra.fk.api.context;

import java.io.IOException;
import java.util.Locale;

import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.io.StreamBuffer;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.api.validation.Validator;
import com.calbetra.fk.impl.event.ModelListener;

/**
 * The data model of a document as seen from one context: it resolves references to entities,
 * parses and moves contexts, and gives the texts of its meta model. As a ModelContext it stands for
 * its default context.
 */
public interface ContextProvider extends ModelContext {

    /**
     * The meta model: the texts and actions of the model.
     */
    Messages getMessages();

    /**
     * The context references are resolved against when they give none.
     */
    ModelContext getDefaultContext();

    /**
     * The reference to the entity with the id at the context (the default context when null).
     *
     * @throws IllegalArgumentException when the model defines no entity with that id
     */
    ModelReference getReference(String id, ModelContext context);

    /**
     * Turns a reference from getReference into its entity: a DataModel for a value or a
     * DataContext for a table.
     */
    DataEntity getEntity(ModelReference reference) throws InvalidContextException;

    /**
     * Parses a context path.
     *
     * @throws IllegalArgumentException when the path is not a context path
     */
    ModelContext resolve(String path);

    /**
     * Applies a context operation to a context: "parent", "global", "first:table", "last:table" or
     * "add:table" (appends a row to the table and gives its context).
     */
    ModelContext applyOperation(ModelContext context, String operation) throws InvalidContextException;

    Validator getValidator();

    /**
     * The alert telling that a typed text is not a value of the entity's type.
     */
    Alert createFormatAlert(DataModel model, Object value, String formatExample, Locale locale);

    /**
     * The alert telling that the model refused a value.
     */
    Alert createValidationAlert(ValidationException exception, Locale locale);

    /**
     * The listener is told of every change of the model's values and rows.
     */
    void addModelListener(ModelListener listener);

    /**
     * Ends the notifications that addModelListener started for this listener.
     */
    void removeModelListener(ModelListener listener);

    /**
     * Stores the values and rows.
     */
    void store(StreamBuffer buffer) throws IOException;

    /**
     * Replaces the values and rows with those stored in the buffer.
     *
     * @throws IOException when the buffer holds no stored model data
     */
    void load(StreamBuffer buffer) throws IOException;
}
