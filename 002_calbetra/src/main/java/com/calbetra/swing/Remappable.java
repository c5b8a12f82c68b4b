package com.calbetra.swing;

/**
 * An exportable object that also offers the debug popup.
 */
public interface Remappable extends Exportable, Debuggable {
}
