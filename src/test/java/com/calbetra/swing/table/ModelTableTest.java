/*
 * Checks that a ModelTable keeps its row components in step with an ObjectTableModel through a
 * cell edit, an inserted row, a column sort and a row move. setUp fills three rows and then
 * registers the standard actions, which the test calls by name.
 */
package com.calbetra.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calbetra.presentation.table.SortOrder;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModelTableTest {

	private ModelTable table;
	private ObjectTableModel model;

	@BeforeEach
	void setUp() {
		table = new ModelTable();
		SimpleColumn name = new SimpleColumn("Name", 0, 100);
		name.setSortable(true);
		table.addColumn(name);
		table.addColumn(new NumberColumn("Quantity", 1, 6));
		// With this model the table shows one extra working row, so three filled rows give a row
		// count of 4.
		model = new ObjectTableModel(2, true);
		Object[][] rows = { { "Screws", 100 }, { "Bolts", 20 }, { "Labour", 3 } };
		for (int r = 0; r < rows.length; r++) {
			model.insertRow(r);
			model.setValueAt(r, 0, rows[r][0], null);
			model.setValueAt(r, 1, rows[r][1], null);
		}
		table.setModel(model);
		table.initStandardActions();
	}

	/**
	 * Reads the model in its current order; the empty inserted row appears as "null".
	 */
	private String names() {
		StringBuilder b = new StringBuilder();
		for (int r = 0; r < model.getRowCount(); r++) {
			b.append(model.getValueAt(r, 0)).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	void rowsFollowTheModelThroughEditsInsertsSortsAndMoves() {
		// one row component a model row, plus the working row
		assertEquals(4, table.getRowCount());
		assertEquals(4, table.getComponentCount());

		// a value typed into a cell is stored in the model
		TableRow row = (TableRow) table.getRowAt(1);
		NumberEditor quantity = (NumberEditor) row.getCell(1);
		quantity.setText("25");
		quantity.internalizeValue();
		// internalizeValue converts the typed text, and onCellChanged passes the cell's value on
		// to the model row.
		row.onCellChanged(quantity);
		assertEquals(25, ((Number) model.getValueAt(1, 1)).intValue());

		// the add button's action inserts before the selected row and selects the new row
		table.setSelectedRow(1);
		table.getAction("TAB_ADD_ROW").actionPerformed(new ActionEvent(table, 0, "TAB_ADD_ROW"));
		// The total is 5: four data rows plus the working row, matching five row components.
		assertEquals(5, model.getTotalRowCount());
		assertEquals(null, model.getValueAt(1, 0));
		assertEquals(1, table.getSelectedRow());
		assertEquals(5, table.getComponentCount());

		// a header click's sort order sorts the rows, the empty one first
		table.getColumnModel().setSortOrder(0, SortOrder.ASCENDING);
		// Setting the sort order on the column model sorts the model rows at once; the empty name
		// sorts before the texts.
		assertEquals("null Bolts Labour Screws", names());

		table.setSelectedRow(1);
		table.moveRowDown();
		// Moving row 1 down swaps Bolts with Labour, even right after a sort.
		assertEquals("null Labour Bolts Screws", names());
	}
}
