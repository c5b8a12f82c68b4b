package com.calbetra.fk.api.data;

import com.calbetra.fk.api.validation.ValidationException;

/**
 * The kind of value a DataModel holds, with its limits.
 */
public interface DataType {

    /**
     * Converts the value to the type's own class and checks the type's limits.
     *
     * @return the converted value; null stays null
     * @throws ValidationException when the value cannot be converted or breaks a limit
     */
    Object check(Object value) throws ValidationException;
}
