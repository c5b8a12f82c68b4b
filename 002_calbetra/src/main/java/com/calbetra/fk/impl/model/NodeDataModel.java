/*
 * Gives one value node of the definition at one context a DataModel face. The value and the
 * imported value live in the manager's ModelData under the context and node id, while the flags
 * and the type come from the node. Setting a value goes through the node's type check, and typing
 * over an imported value first asks for confirmation through an update check.
 */
package com.calbetra.fk.impl.model;

import java.util.Locale;
import java.util.Objects;

import com.calbetra.fk.api.action.ActionCheck;
import com.calbetra.fk.api.action.ActionEntry;
import com.calbetra.fk.api.action.ImportedMessage;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.alert.AlertKind;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.entity.EntityImpl;
import com.calbetra.model.ModelNode;

/**
 * A value of the model: a value node of the definition at one context. Its value is checked against
 * the node's type when it is set. A column of a table taken as a whole holds no value.
 */
public class NodeDataModel extends EntityImpl implements DataModel {

    /**
     * True for the column header, which makes the entity read-only.
     */
    private final boolean wholeColumn;

    /**
     * @param wholeColumn true for a column at the context of its table
     */
    public NodeDataModel(DefaultContextManager provider, ModelNode node, ModelContext context, boolean wholeColumn) {
        super(provider, node, context);
        this.wholeColumn = wholeColumn;
    }

    @Override
    public Object getValue() {
        return provider.getModelData().getValue(context, node.getId());
    }

    @Override
    public void setValue(Object value) throws ValidationException {
        // A read-only node or a whole column refuses every value with validation.readonly.
        if (!isEditable())
            throw new ValidationException(getReference(), "validation.readonly", node.getId());
        Object checked;
        try {
            checked = node.getType().check(value);
        } catch (ValidationException e) {
            // Rethrown with this entity's reference so the resulting alert can point at the field.
            throw new ValidationException(getReference(), e.getMessageKey(), e.getArguments());
        }
        // The value stored is the one the type check returned, not the one passed in.
        provider.getModelData().setValue(context, node.getId(), checked);
    }

    @Override
    public DataType getType() {
        return node.getType();
    }

    @Override
    public boolean isEditable() {
        return node.isEditable() && !wholeColumn;
    }

    @Override
    public boolean isEnabled() {
        return node.isEnabled();
    }

    @Override
    public boolean isVisible() {
        return node.isVisible();
    }

    @Override
    public boolean isMandatory() {
        return node.isMandatory();
    }

    @Override
    public boolean isOverridable() {
        return getImportedValue() != null && isEditable();
    }

    @Override
    public boolean isOverridden() {
        Object imported = getImportedValue();
        // Compared with equals, so values of different classes differ here even when they print
        // alike, unlike in getUpdateCheck.
        return imported != null && getValue() != null && !imported.equals(getValue());
    }

    /**
     * The model asks the focus for no entity: the controller gives it to the fields of the problems
     * it shows (SwingModelController.focusProblemField).
     */
    @Override
    public boolean isFocusRequested() {
        return false;
    }

    @Override
    public boolean isImportTransferable() {
        return isOverridable() && getImportActionId() != null;
    }

    @Override
    public Object getImportedValue() {
        return provider.getModelData().getImportedValue(context, node.getId());
    }

    @Override
    public void setImportedValue(Object value) {
        provider.getModelData().setImportedValue(context, node.getId(), value);
    }

    @Override
    public ImportedMessage getImportedMessage(Locale locale) {
        Object imported = getImportedValue();
        // The locale is not used; the message is the key import.value with the imported value as
        // its argument.
        return imported == null ? null : new ImportedMessage("import.value", imported);
    }

    @Override
    public String getImportActionId() {
        return node.getImportActionId();
    }

    /**
     * Typing over an imported value is to be confirmed: the check then asks the user, and only the
     * first option (0) lets the update go on.
     */
    @Override
    public ActionCheck getUpdateCheck(Object value) {
        Object imported = getImportedValue();
        // Compares printed forms, so an imported 5 and a typed 5 ask nothing whatever their types.
        // No imported value means no check.
        if (imported == null || Objects.equals(String.valueOf(imported), String.valueOf(value)))
            return null;
        // The alert is built only when asked for, in the locale then given. Its arguments are the
        // imported value and the new one, and yes comes first as the default.
        return new ActionCheck(true, locale -> {
            Messages m = provider.getMessages();
            return new Alert(AlertKind.QUESTION, m.getMessage(locale, "update.override.title"),
                    m.getMessage(locale, "update.override.message", new Object[] { imported, value }),
                    new String[] { m.getMessage(locale, "option.yes"), m.getMessage(locale, "option.no") }, 0);
        }, Boolean.TRUE);
    }

    /**
     * Sets the value; nothing follows the update.
     */
    @Override
    public ActionEntry getUpdateAction(Object value) throws ValidationException {
        // Read-only and type failures propagate from setValue as ValidationException.
        setValue(value);
        return null;
    }
}
