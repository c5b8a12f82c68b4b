/*
 * Single check over a row, a column index and the entered value, where false rejects the value.
 */
package com.calbetra.swing.table;

/**
 * Checks a value entered in a cell before it is written to the table model; a rejected value is
 * replaced by the model's value.
 */
public interface IFTableRowValidator {

	boolean validate(IFDefaultTableRow row, int columnIndex, Object value);
}
