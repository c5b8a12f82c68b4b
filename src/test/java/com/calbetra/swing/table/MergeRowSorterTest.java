/*
 * Checks that MergeRowSorter sorts a row source by one column in either order, using only the
 * source's moveRow, and leaves the rows before the source's row offset where they are.
 */
package com.calbetra.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calbetra.presentation.table.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MergeRowSorterTest {

	/**
	 * Rows of one value each; the first fixed ones stay in place.
	 */
	private static class Rows implements RowSource {
		final List<Object> values;
		final int fixed;

		/**
		 * The values are copied into a new list, so moves change the list and not the array.
		 */
		Rows(int fixed, Object... values) {
			this.fixed = fixed;
			this.values = new ArrayList<Object>(Arrays.asList(values));
		}

		public int getRowOffset() {
			return fixed;
		}

		public int getRowCount() {
			return values.size();
		}

		public Object getValueAt(int row, int column) {
			return values.get(row);
		}

		/**
		 * Remove and then insert at to; always reports success.
		 */
		public boolean moveRow(int from, int to) {
			values.add(to, values.remove(from));
			return true;
		}
	}

	private SimpleColumn column(SortOrder order) {
		SimpleColumn column = new SimpleColumn("x", 0, 50);
		column.setSortMode(order);
		return column;
	}

	@Test
	void rowsBelowTheFixedRowsAreSortedBothWaysAndTheFixedRowsStay() {
		// An offset of 2 keeps the two head rows in place; only the five letters below them are
		// sorted.
		Rows rows = new Rows(2, "head1", "head2", "d", "b", "e", "a", "c");
		new MergeRowSorter(rows, column(SortOrder.ASCENDING)).sort();
		assertEquals(Arrays.asList("head1", "head2", "a", "b", "c", "d", "e"), rows.values);

		Rows numbers = new Rows(0, 2, 3, 1, 3);
		new MergeRowSorter(numbers, column(SortOrder.DESCENDING)).sort();
		// Equal values stay next to each other when sorting in descending order.
		assertEquals(Arrays.asList(3, 3, 2, 1), numbers.values);
	}
}
