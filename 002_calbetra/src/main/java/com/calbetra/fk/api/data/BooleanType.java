/*
 * Data type that checks values into Boolean and names itself boolean.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.model.TypeNameProvider;

/**
 * A true/false value. Takes Boolean values and the texts "true" and "false".
 */
public final class BooleanType implements DataType, TypeNameProvider {

    @Override
    public Object check(Object value) throws ValidationException {
        // Null and Boolean values pass through unchanged.
        if (value == null || value instanceof Boolean)
            return value;
        // Any other value goes by its trimmed text with case ignored: " TRUE " becomes
        // Boolean.TRUE, while "yes" or the Integer 1 throws with key validation.boolean.
        String text = value.toString().trim();
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
            return Boolean.valueOf(text);
        throw new ValidationException("validation.boolean", value);
    }

    @Override
    public String getTypeName() {
        return "boolean";
    }
}
