package com.calbetra.preferences.adapter.exception;

/**
 * Thrown when a model's data type has no matching PreferenceType. Catching the base exception also
 * catches this one.
 */
public class UnsupportedEntityTypeException extends UserPreferencesAdapterExeption {

    /**
     * Creates a new instance of UnsupportedEntityTypeException.
     */
    public UnsupportedEntityTypeException() {
        super();
    }

    /**
     * Creates a new instance of UnsupportedEntityTypeException.
     *
     * @param message
     */
    public UnsupportedEntityTypeException(String message) {
        super(message);
    }

}
