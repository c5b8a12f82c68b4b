/*
 * Tests the table editor panel, IFTable rows and column models. RowsModel keeps a list of two-cell
 * arrays and fires the row events the table follows. One editor test walks a model through an
 * insert, a cell edit, a move down, two moves up and a delete, checking the row order as
 * comma-joined first cells after each step. The other tests cover toggle rows, a row validator,
 * dependant column widths, the footer after a column is removed, and editor buttons that stay
 * disabled.
 */
package com.calbetra.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.calbetra.swing.event.IFTableModelEvent;

/**
 * The table editor inserts, deletes and moves rows and writes edited cells to its model.
 */
class IFTableEditorPanelTest {

	/** A table model over a list of rows, as a client of the editor writes one. */
	static final class RowsModel extends IFAbstractTableModel {
		/**
		 * Each row is an Object[2]; firstColumn joins the first cells so that row order can be
		 * compared as text.
		 */
		final List<Object[]> rows = new ArrayList<>();

		RowsModel(Object[]... initial) {
			for (Object[] r : initial) {
				// The arrays are cloned, so writes through setValue never change the arrays the
				// test passed in.
				rows.add(r.clone());
			}
		}

		/**
		 * Inserts an empty row at i, moving later rows down, then fires a row-added event for i;
		 * the table's row count grows with it.
		 */
		public void addRowBefore(int i) {
			rows.add(i, new Object[2]);
			fireRowAdded(new IFTableModelEvent(this, i, i));
		}

		public void cleanUp() {
		}

		public int getColumnCount() {
			return 2;
		}

		public int getMinimumRowCount() {
			return 0;
		}

		public int getRowCount() {
			return rows.size();
		}

		public Object getValue(int r, int c) {
			return rows.get(r)[c];
		}

		public int getWorkingRowCount() {
			return 0;
		}

		public boolean isSelfExtending() {
			return false;
		}

		/**
		 * A target out of range is ignored and fires no event. Example: in [a,neu,b], moving 1 to
		 * 2 removes neu, leaving [a,b], and inserts it at 2, giving [a,b,neu].
		 */
		public void moveRow(int from, int to) {
			if (to >= 0 && to < rows.size()) {
				rows.add(to, rows.remove(from));
				fireRowMoved(new IFTableModelEvent(this, from, to));
			}
		}

		public void removeRow(int i) {
			rows.remove(i);
			fireRowRemoved(new IFTableModelEvent(this, i, i));
		}

		public void setValue(int r, int c, Object v) {
			rows.get(r)[c] = v;
		}

		/**
		 * Each value is followed by a comma, so a null cell shows as "null," and an empty model
		 * gives "".
		 */
		String firstColumn() {
			StringBuilder b = new StringBuilder();
			for (Object[] r : rows) {
				b.append(r[0]).append(',');
			}
			return b.toString();
		}
	}

	/**
	 * Reaches the table inside the panel: the first child is taken as a scroll pane whose viewport
	 * view is the IFTable.
	 */
	private static IFTable tableOf(IFTableEditorPanel panel) {
		return (IFTable) ((javax.swing.JScrollPane) panel.getComponent(0)).getViewport().getView();
	}

	@Test
	void insertsDeletesMovesRowsAndWritesEditedCells() {
		IFTableEditorPanel panel = new IFTableEditorPanel();
		panel.addColumn(new IFTextColumn("Name", 10));
		panel.addColumn(new IFIntegerColumn("Count", 5));
		RowsModel model = new RowsModel(new Object[] { "a", 1L }, new Object[] { "b", 2L });
		panel.setTableModel(model);
		IFTable table = tableOf(panel);

		// With row 1 selected, the new row goes in at index 1, before b.
		panel.setSelectedIndex(1);
		panel.processCommand(panel, "TAB_ADD_ROW", null);
		assertEquals("a,null,b,", model.firstColumn());
		assertEquals(3, table.getRowCount());

		// Column 0 of the new row component; internalizeValue writes its text to the model at
		// once.
		IFTextCell cell = (IFTextCell) ((IFDefaultTableRow) table.getRowComponent(1)).getCell(0);
		cell.setText("neu");
		cell.internalizeValue();
		assertEquals("a,neu,b,", model.firstColumn());

		// The selected row moves from 1 to 2, and the selection follows it to 2.
		panel.processCommand(panel, "TAB_MOVE_DOWN", null);
		assertEquals("a,b,neu,", model.firstColumn());
		assertEquals(2, panel.getSelectedIndex());
		assertEquals("neu", ((IFDefaultTableRow) table.getRowComponent(2)).getCell(0).getCellValue());

		panel.processCommand(panel, "TAB_MOVE_UP", null);
		// Two moves up take the row from 2 to 0.
		panel.processCommand(panel, "TAB_MOVE_UP", null);
		assertEquals("neu,a,b,", model.firstColumn());

		// Deletes the selected row, now at 0, leaving a,b. The first row component then shows a.
		panel.processCommand(panel, "TAB_DEL_ROW", null);
		assertEquals("a,b,", model.firstColumn());
		assertEquals(2, table.getRowCount());
		assertEquals("a", ((IFDefaultTableRow) table.getRowComponent(0)).getCell(0).getCellValue());
	}

	@Test
	void toggleRowsCarryTheirValuesAndValidateWithoutEndlessRecursion() {
		IFTable table = new IFTable();
		table.addColumn(new IFTextColumn("Name", 10));
		table.addColumn(new IFIntegerColumn("Count", 5));
		// With toggle rows, each row component wraps a root row, read here through its mRoot
		// field, which holds the cell values.
		table.setRowFactory(new IFToggleRowFactory());
		table.setModel(new RowsModel(new Object[] { "x", 3L }));

		IFToggleTableRow row = (IFToggleTableRow) table.getRowComponent(0);
		// cellsValid must return, and report true, for a table of toggle rows.
		assertTrue(table.cellsValid());
		IFDefaultTableRow root = (IFDefaultTableRow) row.mRoot;
		assertEquals("x", root.getCell(0).getCellValue());
		assertEquals(3L, root.getCell(1).getCellValue());
	}

	@Test
	void rowValidatorRejectsAValueAndTheCellShowsTheModelValueAgain() {
		IFTable table = new IFTable();
		table.addColumn(new IFTextColumn("Name", 10));
		table.setRowFactory(new IFTableRowFactory() {
			public IFTableRow createRow(IFTable t, int rowIndex, int selectionMode) {
				IFDefaultTableRow row = new IFDefaultTableRow(t);
				// The validator rejects exactly the value "bad", whatever the column.
				row.setValidator((r, column, value) -> !"bad".equals(value));
				return row;
			}

			public int getLeftInset() {
				return 0;
			}
		});
		RowsModel model = new RowsModel(new Object[] { "ok", null });
		table.setModel(model);
		IFTextCell cell = (IFTextCell) ((IFDefaultTableRow) table.getRowComponent(0)).getCell(0);

		cell.setText("bad");
		// The rejected value is not written: the model keeps "ok" and the cell shows "ok" again.
		cell.internalizeValue();
		assertEquals("ok", model.getValue(0, 0));
		assertEquals("ok", cell.getCellValue());

		cell.setText("good");
		cell.internalizeValue();
		assertEquals("good", model.getValue(0, 0));
	}

	@Test
	void dependantColumnModelTakesTheColumnWidthInPixels() {
		IFTableColumnModel master = new IFTableColumnModel();
		IFTableColumnModel dependant = new IFTableColumnModel();
		// The dependant is attached before any column exists and follows later adds, width changes
		// and removals.
		master.addDependant(dependant);

		master.addColumn(new IFIntegerColumn("Count", 5));
		master.addColumn(new IFTextColumn("Name", 10));
		master.addColumn(new IFFloatColumn("Sum", 8));

		// Three master columns give two dependant columns: master 0 maps to 0 and master 2 to 1,
		// and master 1 has no counterpart.
		assertEquals(2, dependant.getColumnCount());
		assertEquals(master.getColumnWidth(0), dependant.getColumnWidth(0));
		assertEquals(master.getColumnWidth(2), dependant.getColumnWidth(1));

		// Widening master column 2 by 3 pixels shows up in dependant column 1.
		master.setColumnWidth(2, master.getColumnWidth(2) + 3);
		assertEquals(master.getColumnWidth(2), dependant.getColumnWidth(1));
		// Removing master column 1, which has no counterpart, leaves the dependant with two
		// columns.
		master.removeColumn(1);
		assertEquals(2, dependant.getColumnCount());
	}

	@Test
	void footerKeepsItsFieldWhenTheColumnIsRemoved() {
		IFTableColumnModel model = new IFTableColumnModel();
		model.addColumn(new IFTextColumn("Name", 10));
		IFTableFooter footer = new IFTableFooter(model);
		// After its only column is removed, the footer still holds one component.
		model.removeColumn(0);
		assertEquals(1, footer.getComponentCount());
	}

	@Test
	void disabledEditorButtonsStayDisabledWhenTheSelectionChanges() {
		IFTable table = new IFTable();
		table.addColumn(new IFTextColumn("Name", 10));
		table.setModel(new RowsModel(new Object[] { "a", null }, new Object[] { "b", null }));
		IFTableEditorButtons buttons = new IFTableEditorButtons();
		buttons.setTable(table);
		// The buttons are disabled before the selection changes, and the change must not turn any
		// of them back on; each button's name serves as the failure message.
		buttons.setEnabled(false);

		table.setSelectedIndex(1);
		for (java.awt.Component button : buttons.getComponents()) {
			assertFalse(button.isEnabled(), button.getName());
		}
	}
}
