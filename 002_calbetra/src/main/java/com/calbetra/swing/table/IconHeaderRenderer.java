package com.calbetra.swing.table;

/**
 * A column header showing an icon; it takes no text from the model.
 */
public interface IconHeaderRenderer {
}
