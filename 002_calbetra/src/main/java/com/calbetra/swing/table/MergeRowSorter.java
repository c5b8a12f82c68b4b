package com.calbetra.swing.table;

import com.calbetra.presentation.table.SortOrder;
import com.calbetra.logging.DipSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs in-place sorting of a {@link RowSource} using a merge sort
 * algorithm. Order of rows is based on the contents of one or more
 * {@link Column} objects. Columns are sorted in the reverse order in which the
 * {@link #sort()} method iterates through the list and thus the last column in
 * the list is sorted to its final order first.
 * 
 */
public class MergeRowSorter implements DipSource
{

    /**
     * Contains columns to be sorted.
     */
    private List<Column> rows;
    /**
     * Contains the data to be sorted
     */
    private RowSource rowSource;

    /**
     * Create a merge row sort instance for a single column.
     * 
     * @param rowSource
     *            The data to sort
     * @param column
     *            column to sort data on
     */
    public MergeRowSorter(RowSource rowSource, Column column)
    {
        this.rowSource = rowSource;
        resetRows(column);
    }

    /**
     * Create a merge row sort instance for multiple columns
     * 
     * @param rowSource
     *            The data to sort
     * @param rows
     *            List of columns to sort the data source on
     */
    public MergeRowSorter(RowSource rowSource, List<Column> rows)
    {
        this.rowSource = rowSource;
        this.rows = rows;
    }

    /**
     * The rows to sort
     * 
     * @param rowSource
     *            The rows to sort
     */
    public void setRowSource(RowSource rowSource)
    {
        this.rowSource = rowSource;
    }

    /**
     * Set the rows that will be used during the sort
     * 
     * @param rows
     *            Columns holding the values to sort rows on
     */
    public void setRows(List<Column> rows)
    {
        this.rows = rows;
    }

    /**
     * Replace contents of the rows list with a single column to use for sorting
     * 
     * @param column
     *            column used when sorting rows
     */
    public void resetRows(Column column)
    {
        if (rows == null)
        {
            rows = new ArrayList<Column>();
        }
        else
        {
            rows.clear();
        }
        rows.add(column);
    }

    public void sort()
    {
        int offset = rowSource.getRowOffset();
        // The limit is the last row index, inclusive. Example: offset 2 and count 10 give rows 2
        // through 9.
        int limit = rowSource.getRowCount() - 1;
        // Columns are sorted last to first. Because the merge is stable, the first column ends up
        // as the primary key and later ones only break ties.
        for (int i = rows.size() - 1; i >= 0; i--)
        {
            Column column = rows.get(i);
            moveRows(column, offset, limit);
        }
        // Rows are reloaded once, after all column passes.
        fireModelChanged();
    }

    private void fireModelChanged()
    {
        if (rowSource instanceof ContextTableModel)
        {
            ((ContextTableModel) rowSource).reloadRows();
        }
    }

    protected void moveRows(Column column, int rowOffset, int rowLimit)
    {
        // Merge sort assigns each row a new index in sorted order, which is
        // then used to issue row move commands moving all rows to their
        // sorted position.
        List<IndexedRow> indexedRows = createIndexedRows(column.getIndex(), rowOffset, rowLimit);
        // Any order other than ASCENDING sorts descending.
        List<IndexedRow> sortedRows = mergeSort(column, indexedRows, column.getSortMode() == SortOrder.ASCENDING);

        // New indexes are positions in the sorted list, counted from 0.
        int index = 0;
        for (IndexedRow nextRow : sortedRows)
        {
            nextRow.setNewIndex(index++);
        }

        for (IndexedRow nextRow : sortedRows)
        {
            // Both indexes are clamped to the last position of the sorted list.
            int from = Math.min(nextRow.getOriginalIndex(), sortedRows.size() - 1);
            int to = Math.min(nextRow.getNewIndex(), sortedRows.size() - 1);

            // Indexes are positions below the fixed rows; the source counts those rows too.
            if (from != to && !rowSource.moveRow(rowOffset + from, rowOffset + to))
            {
                getLogger().info("Row could not be moved from {} to {}", rowOffset + from, rowOffset + to);
            }

            // Moving a row up shifts the rows between to and from down by one, so their recorded
            // positions are incremented. Example: c,a,b. Moving a from 1 to 0 leaves c at 1, b is
            // then moved from 2 to 1, and c ends at 2.
            int rowIndex_max = to;
            int rowIndex_min = from;
            for (int i = to; i < sortedRows.size(); i++)
            {
                int iO = sortedRows.get(i).getOriginalIndex();
                if (iO >= rowIndex_max && iO <= rowIndex_min)
                {
                    sortedRows.get(i).setOriginalIndex(iO + 1);
                }
            }
        }
    }

    protected List<IndexedRow> createIndexedRows(int columnIndex, int rowOffset, int rowLimit)
    {
        List<IndexedRow> indexedRows = new ArrayList<IndexedRow>();
        for (int rowIndex = rowOffset; rowIndex <= rowLimit; rowIndex++)
        {
            // Each value is read once, and only these values are compared during the sort.
            indexedRows.add(new IndexedRow(rowIndex - rowOffset, rowSource.getValueAt(rowIndex, columnIndex)));
        }
        return indexedRows;
    }

    private List<IndexedRow> mergeSort(Column column, List<IndexedRow> rowlist, boolean isAscending)
    {
        // Lists of zero or one row are already sorted.
        if (rowlist.size() <= 1)
        {
            return rowlist;
        }

        List<IndexedRow> left = new ArrayList<IndexedRow>();
        List<IndexedRow> right = new ArrayList<IndexedRow>();
        // For odd sizes the right half is larger: 5 rows split into 2 and 3.
        left.addAll(rowlist.subList(0, rowlist.size() / 2));
        right.addAll(rowlist.subList(rowlist.size() / 2, rowlist.size()));

        return merge(column, mergeSort(column, left, isAscending), mergeSort(column, right, isAscending), isAscending);
    }

    private List<IndexedRow> merge(Column column, List<IndexedRow> leftRows, List<IndexedRow> rightRows, boolean isAscending)
    {
        List<IndexedRow> result = new ArrayList<IndexedRow>();
        while ((!leftRows.isEmpty()) && (!rightRows.isEmpty()))
        {
            int comparison = column.compareValues(leftRows.get(0).getValue(), rightRows.get(0).getValue());
            // Ties take the left row in both directions, keeping equal rows in their prior order.
            // The multi-column pass depends on this.
            if ((isAscending && comparison < 1) || (!isAscending && comparison >= 0))
            {
                result.add(leftRows.remove(0));
            }
            else
            {
                result.add(rightRows.remove(0));
            }
        }
        if (!leftRows.isEmpty())
        {
            result.addAll(leftRows);
        }
        if (!rightRows.isEmpty())
        {
            result.addAll(rightRows);
        }
        return result;
    }

    private class IndexedRow
    {
        private int originalIndex;
        private int newIndex;
        private Object value;

        IndexedRow(int rowIndex, Object value)
        {
            this.originalIndex = rowIndex;
            this.value = value;
        }

        void setOriginalIndex(int originalIndex)
        {
            this.originalIndex = originalIndex;
        }

        int getOriginalIndex()
        {
            return originalIndex;
        }

        Object getValue()
        {
            return value;
        }

        void setNewIndex(int newIndex)
        {
            this.newIndex = newIndex;
        }

        int getNewIndex()
        {
            return newIndex;
        }

        @Override
        public String toString()
        {
            return "val=" + value.toString() + "\tiD=" + originalIndex + "\tiN=" + newIndex;
        }
    }
}
