/*
 * Declares what a table offers its header, footer and button bar. This covers the column model and
 * the adding of visible, read-only or hidden columns, and a table model that is either set from
 * outside or built by the table itself from a context provider. It also covers the row commands
 * (insert, copy, delete, move, focus) and selection by row index or by model context. Further
 * members cover display options, the listeners told of context selection, the standard actions and
 * their enabling, and the Excel import and export hooks.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.ContextSelectionListener;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * A table of model rows, as its header, footer and button bar see it.
 */
public interface DataTable {

	ColumnModel getColumnModel();

	Column getColumnAt(int index);

	void addColumn(Column column);

	void addReadonlyColumn(Column column);

	void addHiddenColumn(Column column);

	boolean removeColumnByName(String id);

	TableModel getTableModel();

	void setModel(TableModel model);

	/**
	 * @return true when the table builds its model itself through createTableModel
	 */
	boolean createsOwnModel();

	TableModel createTableModel(ContextProvider contextProvider);

	void setContextProvider(ContextProvider contextProvider);

	void setRowFactory(RowFactory factory);

	void setFooter(TableFooter footer);

	/**
	 * Inserts a row at the insert position.
	 *
	 * @return the index of the new row, -1 when none was inserted
	 */
	int insertRow();

	void copyRow();

	void deleteRow();

	void moveRowUp();

	void moveRowDown();

	void focusRow(int index);

	int getSelectedRow();

	void setSelectedRow(int index);

	ItemSelectionModel getSelection();

	void selectContext(ModelContext context);

	ModelContext getSelectedContext();

	void addCellHost(ContextSelectionListener host);

	void removeCellHost(ContextSelectionListener host);

	int getVisibleRowCount();

	void setVisibleRowCount(int count);

	boolean isAutoExtend();

	void setAutoExtend(boolean autoExtend);

	boolean isTransposed();

	boolean isShowWarningBeforeSorting();

	String getModelId();

	void setModelId(String id);

	String getComponentId();

	void setValueContextAttribute(String attribute);

	void setActionCommand(String command);

	void setRowDecoratorClass(String className);

	void setContextListening(boolean listening);

	void initStandardActions();

	void updateActionEnabling();

	Action getAction(String name);

	/**
	 * The importer is a ColumnCallback such as ExcelImporter, and the exporter is an ExcelExporter
	 * that writes the table to its file.
	 */
	void setImporter(ColumnCallback importer);

	void setExporter(ExcelExporter exporter);

	void setEnabled(boolean enabled);

	JComponent asJComponent();
}
