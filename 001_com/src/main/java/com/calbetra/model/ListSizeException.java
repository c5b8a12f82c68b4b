package com.calbetra.model;

/**
 * This exception is thrown if more list entries are removed than allowed.
 */


public class ListSizeException extends java.lang.Exception {


    /**
     * Creates a new ListSizeException without any String.
     */
    public ListSizeException() {
    }


    /**
     * Creates a new ListSizeException with detail string.
     * @param s the detailed message.
     */
    public ListSizeException(String s) {
        // Passes the detail message up so that getMessage() returns it.
        super(s);
    }
}
