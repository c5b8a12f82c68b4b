/*
 * A listener whose single callback receives a RowEvent when a table's selected row changes.
 */
package com.calbetra.event;

import java.util.EventListener;

/**
 * Told when the selected row of a table changes.
 */
public interface RowSelectionListener extends EventListener {

	void rowChangedSelection(RowEvent event);
}
