/*
 * Converts a value to a whole number and checks it against an optional inclusive range. The result
 * is an Integer when it fits in an int and a Long otherwise.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.validation.ValidationException;
import com.calbetra.fk.impl.model.TypeNameProvider;

/**
 * A whole number between an optional minimum and maximum. Numbers with a fraction are refused.
 */
public class IntegerType implements DataType, TypeNameProvider {

    private final Long min;
    private final Long max;

    public IntegerType(Long min, Long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public Object check(Object value) throws ValidationException {
        if (value == null)
            return null;
        long result;
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // A Number with a fraction is refused rather than cut off: 2.0 passes as 2, while 2.5
            // throws.
            if (d != Math.rint(d))
                throw new ValidationException("validation.integer", value);
            result = ((Number) value).longValue();
        } else {
            String text = value.toString().trim();
            if (text.isEmpty())
                return null;
            try {
                // Text goes through Long.parseLong, so "2.0" or "1e3" is refused even though the
                // same values pass when given as Numbers.
                result = Long.parseLong(text);
            } catch (NumberFormatException e) {
                throw new ValidationException("validation.integer", value);
            }
        }
        if (min != null && result < min)
            throw new ValidationException("validation.min", value, min);
        if (max != null && result > max)
            throw new ValidationException("validation.max", value, max);
        // The range is checked on the long before narrowing, so 3000000000 comes back as a Long
        // and 42 as an Integer.
        if (result >= Integer.MIN_VALUE && result <= Integer.MAX_VALUE)
            return Integer.valueOf((int) result);
        return Long.valueOf(result);
    }

    @Override
    public String getTypeName() {
        return "integer";
    }
}
