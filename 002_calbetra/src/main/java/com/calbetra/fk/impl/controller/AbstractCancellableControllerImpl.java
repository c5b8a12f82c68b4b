/*
 * Gives dialog and panel controllers an undo point and a validation step. store() writes the main
 * transient model into the persistence resource. restore() reads it back, and processCancel and
 * processRestore are built on it. validate() walks the model definition from the default context
 * down to its leaf values, validates them at ERROR level, and turns any problems into a
 * ValidationAlert. The order matters: setPersistenceResource, then the main model, then store(),
 * all before a restore can bring anything back.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.alert.AlertKind;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataContext;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.io.StreamBuffer;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.alert.ValidationAlert;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.fk.impl.validation.ProblemImpl;
import com.calbetra.model.ModelComposite;
import com.calbetra.model.ModelNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A controller whose view can be left without keeping what was done in it: the data is stored in
 * the persistence resource when the view opens (load), and Cancel or Restore bring it back.
 */
public abstract class AbstractCancellableControllerImpl extends AbstractControllerImpl {

    /**
     * The buffer that holds the snapshot. When it is null, store() and restore() both do nothing
     * and report done.
     */
    private StreamBuffer persistenceResource;

    /**
     * True only once store() has written into the current resource. It gates restore(), so a
     * resource that was never written is never loaded.
     */
    private boolean stored;

    /**
     * Set by setDeleteContextOnCancel and read only by processCancel.
     */
    private boolean deleteContextOnCancel;

    private ModelContext contextToDelete;

    /**
     * Clears the stored flag so that a new, still-empty resource is not read by restore() until
     * store() has written into it.
     */
    public void setPersistenceResource(StreamBuffer resource) {
        persistenceResource = resource;
        stored = false;
    }

    /**
     * Stores the data as it is now, to be brought back by Cancel and Restore.
     */
    protected ActionResult store() {
        ContextProvider model = getMainTransientModel();
        // With no resource or no model this returns done without storing, and stored stays false.
        if (persistenceResource != null && model != null) {
            try {
                model.store(persistenceResource);
                stored = true;
            } catch (IOException e) {
                return ActionResult.failed(createErrorAlert(e));
            }
        }
        return ActionResult.done();
    }

    /**
     * Brings back the data stored by the last store(); the model tells its views that everything
     * changed.
     */
    protected ActionResult restore() {
        ContextProvider model = getMainTransientModel();
        // Loads only after a successful store into the same resource. When stored is false, Cancel
        // and Restore quietly succeed without changing anything.
        if (stored && model != null) {
            try {
                model.load(persistenceResource);
            } catch (IOException e) {
                return ActionResult.failed(createErrorAlert(e));
            }
        }
        return ActionResult.done();
    }

    /**
     * When set, cancelling deletes the table row {@code context} (a row added for this view).
     */
    public void setDeleteContextOnCancel(boolean deleteOnCancel, ModelContext context, ModelContext data) {
        // Only the flag and the row context are kept; the third argument is not stored.
        this.deleteContextOnCancel = deleteOnCancel;
        this.contextToDelete = context;
    }

    /**
     * Brings back the stored data and, when asked, deletes the row added for this view.
     */
    public ActionResult processCancel() {
        ActionResult result = restore();
        // The row is deleted only when the restore succeeded. If the deletion then fails, the data
        // has already been restored and a failed result is returned anyway.
        if (result.isDone() && deleteContextOnCancel && contextToDelete != null) {
            try {
                deleteRow(contextToDelete);
            } catch (InvalidContextException e) {
                return ActionResult.failed(createErrorAlert(e));
            }
        }
        return result;
    }

    public ActionResult processRestore() {
        return restore();
    }

    private void deleteRow(ModelContext row) throws InvalidContextException {
        String path = row.getPath();
        // A row path ends in '#' followed by the row number, and the table id comes just before
        // it. For "root:orders#2", hash is 11, the ':' before it is at 4, and substring(5, 11)
        // gives "orders". Without a ':', lastIndexOf returns -1, so the id starts at 0.
        int hash = path.lastIndexOf('#');
        if (hash < 0)
            throw new InvalidContextException(path + " is not a table row");
        String table = path.substring(path.lastIndexOf(':', hash) + 1, hash);
        ContextProvider model = getMainTransientModel();
        // Finds the table entity under the parent of the row's context, which is the context the
        // table lives at.
        DataContext rows = (DataContext)model.getEntity(model.getReference(table, ImportedValueHolder.parentOf(row)));
        int index = rows.indexOf(row);
        // A row that is not found in the table (index -1) is left alone and no error is raised.
        if (index >= 0)
            rows.removeRow(index);
    }

    /**
     * Validates all values at and below the default context.
     *
     * @return a failed result with an alert naming the errors, or a done result when there are none.
     */
    protected ActionResult validate() {
        ContextProvider model = getMainTransientModel();
        if (model == null)
            return ActionResult.done();
        List<ModelReference> references = new ArrayList<ModelReference>();
        try {
            // Collects every leaf reference under the default context, going into every row of
            // every nested table.
            collectReferences(model, getDefaultContext(), references);
        } catch (InvalidContextException e) {
            return ActionResult.failed(createErrorAlert(e));
        }
        // Only ERROR-level problems are requested, so warnings never block this step.
        List<Problem2> errors = model.getValidator().validate(references, Problem.ERROR).getProblems();
        if (errors.isEmpty())
            return ActionResult.done();
        return ActionResult.failed(createValidationAlert(errors));
    }

    private void collectReferences(ContextProvider model, ModelContext context, List<ModelReference> references)
            throws InvalidContextException {
        // Only a DefaultContextManager exposes a model definition. With any other provider the
        // list stays empty and is validated as it is.
        if (!(model instanceof DefaultContextManager))
            return;
        ModelComposite composite = ((DefaultContextManager)model).getModelDefinition();
        String path = context.getPath();
        int hash = path.lastIndexOf('#');
        // When the default context is a table row, the walk starts at that table's definition
        // node, not at the whole model definition. The node is found the same way as in deleteRow.
        if (hash >= 0)
            composite = (ModelComposite)((DefaultContextManager)model).getModelDefinition().getNode(
                    path.substring(path.lastIndexOf(':', hash) + 1, hash));
        collectReferences(model, composite, context, references);
    }

    private void collectReferences(ContextProvider model, ModelComposite composite, ModelContext context,
            List<ModelReference> references) throws InvalidContextException {
        // Recursive walk. A composite child is treated as a table, and the walk goes into it once
        // for each of its rows at this context. Every other child is a leaf whose reference is
        // collected.
        for (ModelNode node : composite.getChildren()) {
            ModelReference reference = model.getReference(node.getId(), context);
            if (node instanceof ModelComposite) {
                for (ModelContext row : ((DataContext)model.getEntity(reference)).getRows())
                    collectReferences(model, (ModelComposite)node, row, references);
            } else
                references.add(reference);
        }
    }

    protected Alert createValidationAlert(List<Problem2> errors) {
        StringBuilder message = new StringBuilder();
        // Joins one line per problem. Two errors with texts "A" and "B" give "A\nB". A problem
        // that is not a ProblemImpl contributes its toString().
        for (Problem2 error : errors) {
            if (message.length() > 0)
                message.append('\n');
            message.append(error instanceof ProblemImpl ? ((ProblemImpl)error).getText() : String.valueOf(error));
        }
        // A single OK option, with default button 0 pointing at it. The warnings list is null.
        return new ValidationAlert(AlertKind.ERROR, text("alert.validation.title"), message.toString(),
                new String[] { text("option.ok") }, 0, errors, null);
    }

    protected Alert createErrorAlert(Exception e) {
        // The alert text is the exception's own message.
        return new Alert(AlertKind.ERROR, text("alert.error.title"), e.getMessage(), new String[] { text("option.ok") }, 0);
    }

    protected String text(String key) {
        // Falls back to the key itself when there is no model, the model has no Messages, or the
        // key is missing. A null locale is replaced by the JVM default.
        Messages messages = getMainTransientModel() == null ? null : getMainTransientModel().getMessages();
        try {
            return messages == null ? key : messages.getMessage(getLocale() == null ? Locale.getDefault() : getLocale(), key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
