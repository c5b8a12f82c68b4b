/*
 * Sets the file that a later export or import works on.
 */
package com.calbetra.swing.table;

import java.io.File;

/**
 * Moves table data to or from an Excel file; the file is given before the transfer runs.
 */
public interface ExcelTransfer {

	void setFile(File file);
}
