package com.calbetra.swing.table;

/**
 * A column header showing a fixed text; it takes no text from the model.
 */
public interface PlainHeaderRenderer {
}
