/*
 * Creates a row for a given table and row index, with a column aggregation offset, and reports a
 * left inset.
 */
package com.calbetra.swing.table;

public interface IFTableRowFactory
{
  IFTableRow createRow(IFTable table, int rowIndex, int columnAggregationOffset);
  int getLeftInset();
}
