/*
 * Regression tests for the table package, each building its models or panels directly and checking
 * one behaviour: number rounding, footer row height with hidden cells, guarded selection adds,
 * child column models following their parent, and footer cells kept across a column-count change.
 */
package com.calbetra.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class TableSlipsTest {

	@Test
	void numbersBeyondTheIntRangeAreRoundedToLongs() {
		// 3.0e9 is outside the int range, so the expected value only fits a long.
		assertEquals(3000000000L, new NumberCell().toNumber(3.0e9));
		assertEquals(-2L, new NumberCell().toNumber(-2.5));
	}

	@Test
	void anInvisibleFooterCellDoesNotZeroItsRow() {
		ColumnModel columns = new ColumnModel();
		columns.addColumn(new SimpleColumn("a", 0, 50));
		columns.addColumn(new SimpleColumn("b", 1, 50));
		JPanel footer = new JPanel();
		TableFooterLayout layout = new TableFooterLayout(1);
		footer.setLayout(layout);
		JLabel shown = new JLabel("Total");
		shown.setPreferredSize(new Dimension(40, 18));
		JLabel hidden = new JLabel("x");
		hidden.setVisible(false);
		footer.add(shown, new TableFooterLayout.CellConstraints(0, 0));
		footer.add(hidden, new TableFooterLayout.CellConstraints(0, 1));
		// Only the visible label's preferred height of 18 should set the row's height, once insets
		// are subtracted.
		assertEquals(18, layout.preferredLayoutSize(footer).height - footer.getInsets().top - footer.getInsets().bottom);
	}

	@Test
	void anAddWhileTheGuardIsOffWaitsEvenWithNothingSelected() {
		ItemSelectionModel selection = new ItemSelectionModel(false);
		// With the guard refusing, the add must not make the row current, even though nothing was
		// selected before.
		selection.setGuard(() -> false);
		TableRow row = new TableRow();
		selection.addItem(row, false, false);
		assertNull(selection.getCurrent());
		assertFalse(row.isSelected());
	}

	@Test
	void aChildModelFollowsItsParentsNumberAndSimpleColumns() {
		ColumnModel parent = new ColumnModel();
		ColumnModel child = new ColumnModel();
		parent.addChildModel(child);
		parent.addColumn(new TextColumn("t", "T", 5));
		parent.addColumn(new SimpleColumn("s", -1, 50));
		parent.insertColumn(new SimpleColumn("f", -1, 30), 0);
		// Parent order is f, t, s; the child's expected order f, s shows it leaves out the text
		// column.
		assertEquals(30, child.getColumnWidth(0));
		parent.setColumnWidth(2, 80);
		// Parent index 2 is s, which is child index 1.
		assertEquals(80, child.getColumnWidth(1));
		// Removing t leaves the child's two columns unchanged.
		parent.removeColumn(1);
		assertEquals(2, child.getColumnCount());
		parent.addColumn(new SimpleColumn("g", -1, 20));
		assertEquals(20, child.getColumnWidth(2));
	}

	@Test
	void settingTheFooterRowCountKeepsItsCells() {
		ColumnModel columns = new ColumnModel();
		columns.addColumn(new SimpleColumn("a", 0, 50));
		columns.addColumn(new SimpleColumn("b", 1, 60));
		TableFooter footer = new TableFooter();
		footer.setFooterModel(columns);
		JLabel cell = new JLabel("x");
		footer.add(cell, new TableFooterLayout.CellConstraints(0, 1));
		footer.setColumnCount(2);
		footer.setSize(400, 40);
		footer.doLayout();
		// The expected 60 is column b's width, so the cell at column 1 kept its place after the
		// count was set.
		assertEquals(60, cell.getWidth());
	}
}
