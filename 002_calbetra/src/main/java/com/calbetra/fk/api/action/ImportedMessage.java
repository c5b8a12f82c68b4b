/*
 * Immutable message key with its arguments.
 */
package com.calbetra.fk.api.action;

import java.util.Arrays;

/**
 * The message telling where an imported value came from: a message key and its arguments, resolved
 * against the registry messages when it is shown.
 */
public class ImportedMessage {

    private final String key;

    private final Object[] arguments;

    public ImportedMessage(String key, Object... arguments) {
        this.key = key;
        // Copies the varargs array so later changes by the caller cannot reach this object; a null
        // array becomes an empty one.
        this.arguments = arguments == null ? new Object[0] : arguments.clone();
    }

    public String getKey() {
        return key;
    }

    public Object[] getArguments() {
        return arguments.clone();
    }

    @Override
    public String toString() {
        // For key k and arguments 3 and x this gives k[3, x].
        return key + Arrays.toString(arguments);
    }
}
