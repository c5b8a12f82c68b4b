/*
 * Callbacks for column model changes, all with empty default bodies. An implementation overrides
 * only the changes it reacts to, and every callback receives a ColumnModelEvent.
 */
package com.calbetra.presentation.table;

import java.util.EventListener;

/**
 * Listens to a column model. A listener implements the changes it cares about.
 */
public interface ColumnModelListener extends EventListener {

  default void columnAdded(ColumnModelEvent event) {
  }

  default void columnRemoved(ColumnModelEvent event) {
  }

  default void columnResized(ColumnModelEvent event) {
  }

  default void columnsReset(ColumnModelEvent event) {
  }

  default void sortOrderChanged(ColumnModelEvent event) {
  }
}
