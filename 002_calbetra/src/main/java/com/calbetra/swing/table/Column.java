/*
 * Declares one table column, which serves a ModelTable in three ways. getCell builds and decorates
 * a cell for each row entity, and clearCell releases that cell again. The column also carries its
 * header state (component, text, index, size, alignment), its edit state (read-only, editable,
 * mandatory, nested locks) and its sort state. isSorted and getNextSortOrder are derived defaults
 * over the sort mode, and compareValues orders two cell values for sorting. Every column can write
 * itself as XML.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.presentation.table.SortOrder;
import com.calbetra.swing.xml.XmlSerializable;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * One column of a ModelTable: its header component, its width and sort state, and the cells it
 * creates for the rows. The index is the column's index in the table model.
 */
public interface Column extends XmlSerializable {

	/**
	 * @return a new, decorated cell for a row of the given table, or null
	 */
	CellComponent getCell(ModelTable table, ModelContext entity);

	/**
	 * Releases a cell this column created, when its row drops it.
	 */
	void clearCell(CellComponent cell);

	void onCellCreated(CellComponent cell);

	/**
	 * Lock and unlock nest; the column is unlocked only when every lock was matched.
	 */
	void lock();

	void unlock();

	boolean isUnlocked();

	/**
	 * @return the header component
	 */
	JComponent getComponent();

	/**
	 * @return the header text, or null when the header is not a text cell
	 */
	String getRawText();

	int getIndex();

	void setIndex(int value);

	int getDefaultIndex();

	void setDefaultIndex(int value);

	boolean isVisible();

	void setHidden(boolean hidden);

	void setProtected(boolean value);

	int getWidth();

	void setWidth(int value);

	int getHeight();

	void setHeight(int value);

	boolean isMandatory();

	void setMandatory(boolean value);

	void setBackground(Color color);

	void setForeground(Color color);

	void setEnabled(boolean enabled);

	boolean isReadOnly();

	void setReadOnly(boolean value);

	boolean isEditable();

	void setEditable(boolean value);

	void setFocusable(boolean value);

	void setNativeBorders(boolean value);

	int getAlignment();

	String getModelId();

	String[] getModelIds();

	boolean isSortable();

	void setSortable(boolean value);

	SortOrder getSortMode();

	void setSortMode(SortOrder value);

	/**
	 * @return true when the column is sorted in either direction
	 */
	default boolean isSorted() {
		// Any mode other than NONE counts as sorted, so ASCENDING and DESCENDING both give true; a
		// null mode also gives true.
		return getSortMode() != SortOrder.NONE;
	}

	/**
	 * @return the order a click on the header of an unsorted column gives
	 */
	default SortOrder getNextSortOrder() {
		// The default always starts with ascending; a column that starts descending overrides
		// this.
		return SortOrder.ASCENDING;
	}

	boolean isResizable();

	void setResizable(boolean value);

	/**
	 * Compares two cell values of this column for sorting.
	 */
	int compareValues(Object value1, Object value2);

	/**
	 * @return true for a column whose cells hold no input, which leaves its rows focusable
	 */
	boolean isWhiteColumn();

	Column withOpaque(boolean value);
}
