/*
 * Turns any value into its toString text and refuses it when it is longer than the limit; a null
 * limit lets every length through.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.model.TypeNameProvider;

/**
 * A free text of at most a given length (no limit when the length is null).
 */
public class MaxLengthType implements DataType, TypeNameProvider {

    private final Integer maxLength;

    public MaxLengthType(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    @Override
    public Object check(Object value) throws ValidationException {
        if (value == null)
            return null;
        String text = value.toString();
        // The length counts UTF-16 units. With a limit of 3, "abc" passes and "abcd" fails, with
        // the limit as the second message argument.
        if (maxLength != null && text.length() > maxLength)
            throw new ValidationException("validation.maxlength", value, maxLength);
        return text;
    }

    @Override
    public String getTypeName() {
        return "text";
    }
}
