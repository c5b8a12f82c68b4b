/*
 * Holds single checks for three table parts: the number conversion in NumberCell, the height
 * TableFooterLayout works out for a footer with a hidden cell, and adding an item to
 * ItemSelectionModel while its guard refuses.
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
		// 3.0e9 is larger than the int maximum of 2147483647, so the result is a Long.
		assertEquals(3000000000L, new NumberCell().toNumber(3.0e9));
		// -2.5 becomes -2, rounding half toward positive infinity, and the result is still a Long.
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
		// The insets are taken off, so the 18 left is the visible label's preferred height; the
		// hidden label changes nothing.
		assertEquals(18, layout.preferredLayoutSize(footer).height - footer.getInsets().top - footer.getInsets().bottom);
	}

	@Test
	void anAddWhileTheGuardIsOffWaitsEvenWithNothingSelected() {
		ItemSelectionModel selection = new ItemSelectionModel(false);
		// A guard that returns false must stop the add from selecting, even though nothing is
		// selected yet.
		selection.setGuard(() -> false);
		TableRow row = new TableRow();
		selection.addItem(row, false, false);
		assertNull(selection.getCurrent());
		assertFalse(row.isSelected());
	}
}
