/*
 * The three sort states a table column can be in, carried by ColumnModelEvent.
 */
package com.calbetra.presentation.table;

/**
 * Sort order of a table column.
 */
public enum SortOrder {
  NONE, ASCENDING, DESCENDING
}
