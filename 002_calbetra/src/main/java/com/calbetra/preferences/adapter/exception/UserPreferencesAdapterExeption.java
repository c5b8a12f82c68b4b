package com.calbetra.preferences.adapter.exception;

/**
 * Checked base exception of the adapter package. applyPreferences wraps any failure in it, with
 * message "Unexpected error" and the original exception as cause.
 */
public class UserPreferencesAdapterExeption extends Exception {

    /**
     * Creates a new instance of UserPreferencesAdapterExeption.
     */
    public UserPreferencesAdapterExeption() {
        super();
    }

    /**
     * Creates a new instance of UserPreferencesAdapterExeption.
     *
     * @param message
     * @param cause
     */
    public UserPreferencesAdapterExeption(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new instance of UserPreferencesAdapterExeption.
     *
     * @param message
     */
    public UserPreferencesAdapterExeption(String message) {
        super(message);
    }

    /**
     * Creates a new instance of UserPreferencesAdapterExeption.
     *
     * @param cause
     */
    public UserPreferencesAdapterExeption(Throwable cause) {
        super(cause);
    }

}
