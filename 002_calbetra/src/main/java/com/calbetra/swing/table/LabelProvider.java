/*
 * Lets a cell supply a text label through getLabel.
 */
package com.calbetra.swing.table;

public interface LabelProvider {
	public String getLabel();
}
