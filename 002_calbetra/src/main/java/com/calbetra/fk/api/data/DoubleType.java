/*
 * Converts a value to a Double and checks it against an optional inclusive range. Numbers are
 * widened, other objects are parsed from their trimmed text, and blank text counts as no value.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.model.TypeNameProvider;

/**
 * A decimal number between an optional minimum and maximum.
 */
public class DoubleType implements DataType, TypeNameProvider {

    private final Double min;
    private final Double max;

    public DoubleType(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Object check(Object value) throws ValidationException {
        if (value == null)
            return null;
        double result;
        if (value instanceof Number) {
            result = ((Number) value).doubleValue();
        } else {
            String text = value.toString().trim();
            if (text.isEmpty())
                return null;
            try {
                result = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                throw new ValidationException("validation.double", value);
            }
        }
        // Double.parseDouble accepts "NaN" and "Infinity", and a Number may hold either, so both
        // paths are checked here. NaN would otherwise pass both bound tests, because every
        // comparison with it is false.
        if (Double.isNaN(result) || Double.isInfinite(result))
            throw new ValidationException("validation.double", value);
        if (min != null && result < min)
            throw new ValidationException("validation.min", value, min);
        if (max != null && result > max)
            throw new ValidationException("validation.max", value, max);
        return Double.valueOf(result);
    }

    @Override
    public String getTypeName() {
        return "double";
    }
}
