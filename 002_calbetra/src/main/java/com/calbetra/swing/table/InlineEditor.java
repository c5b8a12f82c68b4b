package com.calbetra.swing.table;

/**
 * Marks a component that edits a cell in place: a double click inside it does not start another
 * edit of the row.
 */
public interface InlineEditor {
}
