/*
 * Checked exception for a failed XML export, such as a path clash between classes or an export
 * file that cannot be opened.
 */
package com.calbetra.swing.xml;

public class IFXMLWriteException extends Exception {
    private static final long serialVersionUID = -5191757988833627061L;

    public IFXMLWriteException(String message) {
        super(message);
    }
    
    public IFXMLWriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
