/*
 * Ties a model definition to the ModelData that holds its values and rows. It turns references,
 * made of an entity id and a context, into entities: NodeDataModel for values and whole columns,
 * TableEntity for tables, each reading and writing through this manager's ModelData. Before an
 * entity is built, its context path is checked against the place of the node in the definition,
 * level by level up to the global context. Validation and alerts take their texts from the meta
 * model and fall back to keys and ids when a text is missing. Listeners, storing and loading go
 * straight to the ModelData.
 */
package com.calbetra.fk.impl.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

import com.calbetra.data.ModelData;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.alert.AlertKind;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.io.StreamBuffer;
import com.calbetra.fk.api.model.ConfigurableMetaModel;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.api.validation.ValidationResult;
import com.calbetra.fk.api.validation.Validator;
import com.calbetra.fk.impl.alert.ValidationAlert;
import com.calbetra.fk.impl.entity.ContextRef;
import com.calbetra.fk.impl.entity.TableEntity;
import com.calbetra.fk.impl.event.ModelListener;
import com.calbetra.fk.impl.validation.ProblemImpl;
import com.calbetra.model.ModelComposite;
import com.calbetra.model.ModelDefinition;
import com.calbetra.model.ModelNode;
import com.calbetra.model.jaxb.AbstractBasicTableNode;

/**
 * The data model of one document: the values of a model definition, resolved at contexts, with
 * the texts of its meta model. It validates its values and is stored into and loaded from a
 * stream buffer. As a ModelContext it stands for its default context, the global one.
 */
public class DefaultContextManager implements ContextProvider, Validator {

    private final ModelDefinition definition;
    private final ConfigurableMetaModel metaModel;
    /**
     * The single store of values, imported values and rows. Every entity made here shares it, and
     * load replaces its content.
     */
    private final ModelData data = new ModelData();

    public DefaultContextManager(ModelDefinition definition, ConfigurableMetaModel metaModel) {
        this.definition = definition;
        this.metaModel = metaModel;
    }

    public ModelDefinition getModelDefinition() {
        return definition;
    }

    public ModelData getModelData() {
        return data;
    }

    @Override
    public void addModelListener(ModelListener listener) {
        data.addModelListener(listener);
    }

    @Override
    public void removeModelListener(ModelListener listener) {
        data.removeModelListener(listener);
    }

    @Override
    public ConfigurableMetaModel getMessages() {
        return metaModel;
    }

    @Override
    public ModelContext getDefaultContext() {
        // Always the shared global context G:, so getPath, contains, equals and hashCode behave as
        // that context.
        return ImportedValueHolder.GLOBAL;
    }

    @Override
    public String getPath() {
        return getDefaultContext().getPath();
    }

    @Override
    public boolean contains(ModelContext other) {
        return getDefaultContext().contains(other);
    }

    @Override
    public ModelReference getReference(String id, ModelContext context) {
        // Unknown ids fail here with IllegalArgumentException, not with the
        // InvalidContextException that getEntity throws. A null context means the global one.
        if (definition.getNode(id) == null)
            throw new IllegalArgumentException("The model " + definition.getId() + " has no entity " + id);
        return new ContextRef(context == null ? getDefaultContext() : context, id);
    }

    /**
     * The entity the reference names. The context must lie where the entity is defined: a global
     * entity at the global context, a column of a table at a row of that table (or at its working
     * row), every row on the way being a row of the model. A column at the context of its table is
     * the column as a whole (its header): it has a label but holds no value.
     */
    @Override
    public DataEntity getEntity(ModelReference reference) throws InvalidContextException {
        ModelNode node = definition.getNode(reference.getId());
        if (node == null)
            throw new InvalidContextException("The model " + definition.getId() + " has no entity " + reference.getId());
        ModelContext context = reference.getContext();
        ModelComposite parent = node.getParent();
        // The whole-column case is tried first: a column at the context its table lies in, e.g.
        // price at G: for a global table items, is the column header.
        if (parent instanceof AbstractBasicTableNode && isTableContext((AbstractBasicTableNode) parent, context))
            return new NodeDataModel(this, node, context, true);
        // Otherwise the context must be a row path of the parent, checked up to the global
        // context. E.g. price at G:items#3: passes when row 3 exists in items at G:.
        checkContext(parent, context);
        if (node instanceof AbstractBasicTableNode)
            return new TableEntity(this, (AbstractBasicTableNode) node, context);
        return new NodeDataModel(this, node, context, false);
    }

    /**
     * Reuses checkContext on the table's parent and maps the exception to false. A context is
     * therefore the table context exactly when the table itself could be fetched there.
     */
    private boolean isTableContext(AbstractBasicTableNode table, ModelContext context) {
        try {
            checkContext(table.getParent(), context);
            return true;
        } catch (InvalidContextException e) {
            return false;
        }
    }

    private void checkContext(ModelComposite parent, ModelContext context) throws InvalidContextException {
        // A node directly under the definition lives only at the global context.
        if (parent == definition) {
            if (!context.equals(getDefaultContext()))
                throw new InvalidContextException(context.getPath() + " is not the global context");
            return;
        }
        // Traced for G:items#3:: above is G: and expected is G:items#. The path starts with
        // expected, the recursion checks G: against the definition, and row 3 must be among the
        // rows of items at G:.
        ModelContext above = ImportedValueHolder.parentOf(context);
        String expected = above.getPath() + parent.getId() + "#";
        String path = context.getPath();
        if (!path.startsWith(expected) || path.equals(getDefaultContext().getPath()))
            throw new InvalidContextException(path + " is not a row of " + parent.getId());
        // The recursion runs before the row check and covers every level above. So
        // G:items#3:lines#7: needs both row 3 of items and row 7 of lines within it.
        checkContext(((ModelNode) parent).getParent(), above);
        // Row number 0 is the working row: it is accepted without being one of the stored rows.
        boolean workingRow = path.equals(expected + "0:");
        if (!workingRow && !data.getRows(above, parent.getId()).contains(context))
            throw new InvalidContextException(path + " is no row of the model");
    }

    @Override
    public ModelContext resolve(String path) {
        // Only the path form is accepted here, not the JSON form that the public
        // ImportedValueHolder constructor also parses.
        ModelContext context = ImportedValueHolder.forPath(path);
        if (context == null)
            throw new IllegalArgumentException("Not a context path: " + path);
        return context;
    }

    @Override
    public ModelContext applyOperation(ModelContext context, String operation) throws InvalidContextException {
        // Operations are parent, global, or first, last or add followed by a colon and a table id,
        // e.g. first:items.
        if (operation.equals("parent"))
            return ImportedValueHolder.parentOf(context);
        if (operation.equals("global"))
            return getDefaultContext();
        int colon = operation.indexOf(':');
        String table = colon < 0 ? null : operation.substring(colon + 1);
        if (table == null || !(definition.getNode(table) instanceof AbstractBasicTableNode))
            throw new InvalidContextException("Unknown context operation " + operation);
        // getEntity checks that the context is where the table lies, so a table operation at a
        // wrong context throws InvalidContextException.
        TableEntity entity = (TableEntity) getEntity(new ContextRef(context, table));
        List<ModelContext> rows = entity.getRows();
        switch (operation.substring(0, colon)) {
        case "first":
            if (rows.isEmpty())
                throw new InvalidContextException("No rows in " + table + " at " + context.getPath());
            return rows.get(0);
        case "last":
            if (rows.isEmpty())
                throw new InvalidContextException("No rows in " + table + " at " + context.getPath());
            return rows.get(rows.size() - 1);
        case "add":
            // Appends the new row after the last one and returns its context.
            return entity.addRow(rows.size());
        default:
            throw new InvalidContextException("Unknown context operation " + operation);
        }
    }

    @Override
    public Validator getValidator() {
        return this;
    }

    /**
     * A mandatory value that is missing and a value its type refuses are errors.
     */
    @Override
    public ValidationResult validate(List<ModelReference> references, Problem minimum) {
        // A problem is kept only when its severity compares equal to or above minimum.
        List<Problem2> problems = new ArrayList<Problem2>();
        for (ModelReference reference : references) {
            Problem2 problem = validate(reference);
            if (problem != null && problem.getSeverity().compareTo(minimum) >= 0)
                problems.add(problem);
        }
        return new ValidationResult(problems);
    }

    private Problem2 validate(ModelReference reference) {
        // Problem texts use the JVM default locale, not the locale of a session.
        Locale locale = Locale.getDefault();
        DataEntity entity;
        try {
            entity = getEntity(reference);
        } catch (InvalidContextException e) {
            // A reference whose context doesn't fit its entity is reported as an error, not
            // thrown.
            return new ProblemImpl(Problem.ERROR, reference, e.getMessage());
        }
        if (!(entity instanceof DataModel))
            return null;
        DataModel model = (DataModel) entity;
        try {
            Object value = model.getValue();
            // A value that is null or prints as nothing counts as missing. Such a value is an
            // error on a mandatory entity and skips the type check either way.
            if (value == null || value.toString().isEmpty()) {
                if (model.isMandatory())
                    return new ProblemImpl(Problem.ERROR, reference, text(locale, "validation.mandatory", label(locale, model)));
                return null;
            }
            // Only present values reach the type check. Its ValidationException becomes an error
            // with the key and arguments it carries.
            model.getType().check(value);
        } catch (ValidationException e) {
            return new ProblemImpl(Problem.ERROR, reference, text(locale, e.getMessageKey(), e.getArguments()));
        } catch (InvalidContextException e) {
            return new ProblemImpl(Problem.ERROR, reference, e.getMessage());
        }
        return null;
    }

    /**
     * Falls back to the key itself when the meta model lacks the text, so a missing key shows in
     * the message instead of failing the caller.
     */
    private String text(Locale locale, String key, Object... arguments) {
        try {
            return metaModel.getMessage(locale, key, arguments);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Falls back to the id the label key is built from when no label is found.
     */
    private String label(Locale locale, DataEntity entity) {
        try {
            return metaModel.getLabel(locale, entity);
        } catch (MissingResourceException e) {
            return entity.getContext().getId();
        }
    }

    @Override
    public Alert createFormatAlert(DataModel model, Object value, String formatExample, Locale locale) {
        // The message arguments are the value, the field label and the format example, in that
        // order. The single OK option is the default, and the problem points at the model so its
        // field can be found.
        return new ValidationAlert(AlertKind.ERROR, text(locale, "alert.format.title"),
                text(locale, "alert.format.message", value, label(locale, model), formatExample),
                new String[] { text(locale, "option.ok") }, 0,
                List.<Problem2>of(new ProblemImpl(Problem.ERROR, model.getReference(), text(locale, "validation.format", value))), null);
    }

    @Override
    public Alert createValidationAlert(ValidationException exception, Locale locale) {
        String message = text(locale, exception.getMessageKey(), exception.getArguments());
        // Without a reference, the alert carries a null problem list rather than an empty one.
        List<Problem2> errors = exception.getReference() == null ? null
                : List.<Problem2>of(new ProblemImpl(Problem.ERROR, exception.getReference(), message));
        return new ValidationAlert(AlertKind.ERROR, text(locale, "alert.validation.title"), message,
                new String[] { text(locale, "option.ok") }, 0, errors, null);
    }

    /**
     * Stores the values and rows.
     */
    @Override
    public void store(StreamBuffer buffer) throws IOException {
        try (OutputStream out = buffer.newOutputStream()) {
            data.store(out);
        }
    }

    /**
     * Replaces the values and rows with those stored in the buffer.
     *
     * @throws IOException when the buffer holds no stored model data
     */
    @Override
    public void load(StreamBuffer buffer) throws IOException {
        try (InputStream in = buffer.newInputStream()) {
            // Each loaded value passes through convert, keyed by its entity id.
            data.load(in, this::convert);
        }
    }

    private Object convert(String id, Object value) {
        ModelNode node = definition.getNode(id);
        try {
            // Re-runs the node's type check to get typed values. A value it refuses is kept as
            // loaded so the load goes on, and validate reports it later. Unknown ids and untyped
            // nodes pass unchanged.
            return node == null || node.getType() == null ? value : node.getType().check(value);
        } catch (ValidationException e) {
            return value;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any ModelContext with the global path, and hashed by that path so hashCode
        // agrees with equals.
        return o instanceof ModelContext && getPath().equals(((ModelContext) o).getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    @Override
    public String toString() {
        return "DefaultContextManager[" + definition.getId() + " " + definition.getVersion() + "]";
    }
}
