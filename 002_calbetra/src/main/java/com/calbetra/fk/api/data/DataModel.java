/*
 * Contract for one value entity, which keeps two values: the value itself, changed by setValue,
 * and an optional imported value with its message, which an import action can take over. Before a
 * user change, getUpdateCheck may ask for confirmation through an ActionCheck. getUpdateAction
 * then sets the value and returns an ActionEntry whose alert follows the change.
 */
package com.calbetra.fk.api.data;

import java.util.Locale;

import com.calbetra.fk.api.action.ActionCheck;
import com.calbetra.fk.api.action.ActionEntry;
import com.calbetra.fk.api.action.ImportedMessage;
import com.calbetra.fk.api.validation.ValidationException;

/**
 * One value of the model at one context, with its type and its state (editable, mandatory,
 * imported, ...).
 */
public interface DataModel extends DataEntity {

    /**
     * setValue converts to the entity's type, so this returns the type's form, for example a
     * Boolean for a BooleanType.
     */
    Object getValue() throws InvalidContextException;

    /**
     * Sets the value after converting it to the type and checking its limits; the listeners of
     * the model are told when the value changed.
     */
    void setValue(Object value) throws InvalidContextException, ValidationException;

    /**
     * The type whose check converts or refuses the values given to setValue.
     */
    DataType getType();

    boolean isEditable() throws InvalidContextException;

    boolean isEnabled() throws InvalidContextException;

    boolean isVisible() throws InvalidContextException;

    boolean isMandatory() throws InvalidContextException;

    /**
     * An imported value may be overridden by the user.
     */
    boolean isOverridable() throws InvalidContextException;

    /**
     * The user has typed over an imported value.
     */
    boolean isOverridden() throws InvalidContextException;

    boolean isFocusRequested() throws InvalidContextException;

    /**
     * Whether an imported value may be taken over into the value.
     */
    boolean isImportTransferable() throws InvalidContextException;

    Object getImportedValue() throws InvalidContextException;

    /**
     * Sets the imported value; null removes it.
     */
    void setImportedValue(Object value) throws InvalidContextException;

    ImportedMessage getImportedMessage(Locale locale) throws InvalidContextException;

    /**
     * The id of the action that takes the imported value over; null when there is none.
     */
    String getImportActionId();

    /**
     * Checks whether the given value may be set. Null when nothing is to be checked.
     */
    ActionCheck getUpdateCheck(Object value) throws InvalidContextException, ValidationException;

    /**
     * Sets the given value (as {@link #setValue(Object)}) and returns what is to follow the update,
     * or null when nothing follows.
     */
    ActionEntry getUpdateAction(Object value) throws InvalidContextException, ValidationException;
}
