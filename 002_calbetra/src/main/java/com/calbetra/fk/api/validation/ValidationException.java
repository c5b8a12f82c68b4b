/*
 * Carries a refused value's message key, its message arguments and, when known, the reference of
 * the entity that refused it. The exception's own message is built from the key and the reference.
 */
package com.calbetra.fk.api.validation;

import com.calbetra.fk.api.data.ModelReference;

/**
 * Thrown when a value is refused by the model: it cannot be converted to the entity's type or
 * breaks one of its limits. The message key and arguments name the rule in the model's messages.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ModelReference reference;
    private final String messageKey;
    private final Object[] arguments;

    public ValidationException(String messageKey, Object... arguments) {
        this(null, messageKey, arguments);
    }

    /**
     * @param reference the entity that refused the value
     */
    public ValidationException(ModelReference reference, String messageKey, Object... arguments) {
        // With a reference the message reads "key at reference", for example "validation.max at"
        // followed by the reference's toString; without one it is the key alone.
        super(messageKey + (reference == null ? "" : " at " + reference));
        this.reference = reference;
        this.messageKey = messageKey;
        this.arguments = arguments;
    }

    /**
     * The entity that refused the value; null when not known.
     */
    public ModelReference getReference() {
        return reference;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getArguments() {
        return arguments;
    }

    /**
     * A refused value stays in the input component, so the user can correct it.
     */
    public boolean keepsInput() {
        return true;
    }
}
