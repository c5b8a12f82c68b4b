/*
 * Keeps the ordered list of table columns shown in a view, with their widths, sort flags and
 * listeners. Inserts and removes renumber the columns after the change point, recompute the total
 * and largest width, and then notify ColumnModelListeners. Adding, removing and resizing number
 * and simple columns is also replayed onto any child models at the matching position. After the
 * first removal, a second list, modelColumns, keeps the declared columns, so a column reported
 * back through columnAdded can be found by model id and re-inserted. Only one column is sorted at
 * a time.
 */
package com.calbetra.swing.table;

import com.calbetra.logging.DipSource;
import com.calbetra.event.ColumnEvent;
import com.calbetra.event.ColumnListener;
import com.calbetra.presentation.table.ColumnModelEvent;
import com.calbetra.presentation.table.ColumnModelListener;
import com.calbetra.presentation.table.SortOrder;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;

public class ColumnModel
    implements ColumnListener, DipSource
{
    /**
     * Columns currently shown, in display order; after an insert or removal, the columns past that
     * point are renumbered to their position here.
     */
    protected List<Column>              columns;
    /**
     * Stays null until the first removeColumn(int), which fills it from columns; from then on
     * insertColumn also places new columns here and getColumnList(false) returns it.
     */
    protected List<Column>              modelColumns; // Optional, all declared columns including those removed from view

    protected int                       columnSpacing;
    protected EventListenerList         listenerList = new EventListenerList();
    /**
     * Holds leftMargin plus width and spacing of each current column; it is recomputed by
     * recalculateWidths, not by setLeftMargin.
     */
    protected int                       totalWidth;
    protected int                       maxColumnWidth;
    protected int                       leftMargin;
    /**
     * Created on the first addChildModel; while null, nothing is mirrored.
     */
    protected List<ColumnModel>         childModels;
    /**
     * Copied onto each column as it is inserted.
     */
    protected boolean                   editable = false;

    
    public ColumnModel()
    {
        this(1); // default margin is one pixel
    }
    
    /**
     * Order matters: columns and leftMargin must be set before setColumnSpacing, since that call
     * recalculates widths over the column list. Spacing starts at 0, so setting 1 is never skipped
     * as unchanged, and totalWidth begins equal to the margin.
     */
    public ColumnModel(int margins)
    {
        this.columns       = new ArrayList<Column>();
        this.leftMargin    = margins;
        this.setColumnSpacing( 1 ); // default column spacing is one pixel
    }
    
    public void addColumn(Column c)
    {
        insertColumn(c, columns.size());
    }
    
    /**
     * The index may equal the column count to append. A null column throws, while an out-of-range
     * index only logs an error and returns without adding or firing anything.
     */
    public void insertColumn(Column c, int index)
    {
        if (c==null)
            throw new IllegalArgumentException("Object is null");
        
        if (index<0 || index>columns.size())
        {
            getLogger().error("Can't insert column at {}. Current size:{}", index, columns.size());
            return;
        }
        
        // fill model index (if not already provided)
        if (c.getIndex()==-1)
            c.setIndex(index);
        
        // Columns take the model's editable flag as it is at insertion time.
        c.setEditable(this.editable);
        
        columns.add(index, c);
        
        // ColumnModel keeps a list of columns declared by programmer in order to get their instance
        // when they are received back through the columnAdded event
        if (this.modelColumns != null)
        {
            boolean found = false;
            
            // The reference is a neighbour of the new column: the one before it, or for index 0
            // the one after it. That neighbour exists because the list now holds at least two
            // columns.
            if ( columns.size() > 1 ) // try to find reference column
            {
                boolean insertBefore = (index>0);
                String refModelColId = columns.get(index+(insertBefore?-1:1)).getModelId();
            
                for(int i=0; i<modelColumns.size(); i++)
                {
                    Column mc = modelColumns.get(i);
                    if (mc==null)
                        continue;

                    // A neighbour without a model id can't be found, so the column is appended.
                    if ( refModelColId != null && refModelColId.equals(mc.getModelId()) )
                    {
                        // A column with a neighbour before it goes just after that neighbour's
                        // entry; one inserted at the front goes just before its right neighbour.
                        // Example: columns [A,B] and modelColumns [A,C,B]; inserting X at 1 finds
                        // A at 0 and gives [A,X,C,B].
                        if (insertBefore)
                            modelColumns.add(i+1, c);
                        else
                            modelColumns.add(i, c);

                        found = true;
                        break;
                    }
                }
            }
            
            if (!found) // does not ensure exact consistency
                modelColumns.add(c);
        }
        
        // make sure other columns 'know' of their updated model index
        for(int i=index+1; i<columns.size(); ++i)
        {
            // Renumbering starts after the new column, which keeps any index other than -1 that it
            // arrived with.
            Column col = columns.get(i);
            if (col!=null)
                col.setIndex(i);
        }
        
        // Widths are recomputed before firing so listeners already see the new totalWidth.
        this.recalculateWidths();
        this.fireColumnAdded( new ColumnModelEvent(this, index) );
    }
    
    // Re-inserts a column previously registered in modelColumns when it is reported as added.
    @Override
    public void columnAdded(ColumnEvent e)
    {
        String colModelId = e.getColumnId();
        Column column = null;
        
        // Nothing can be found while modelColumns is still null, that is, before any column has
        // been removed.
        if (this.modelColumns != null)
        {
            for(int i=0; i<modelColumns.size(); i++)
            {
                Column mc = modelColumns.get(i);
                if (mc==null)
                    continue;

                if ( colModelId.equals(mc.getModelId()) )
                {
                    column = mc;
                    // The entry is taken out here because insertColumn adds it to modelColumns
                    // again next to its new neighbour; without this it would appear twice.
                    modelColumns.remove(i);
                    break;
                }
            }
        }
        
        if (column!=null)
        {
            // Clearing the index lets insertColumn assign the position carried by the event.
            column.setIndex(-1);
            insertColumn(column, e.getColumnIndex());
        }
        else
        {
            getLogger().error("{} received columnAdded event but the added column ('{}') was never previously added to this {} => we cannot add it, since we don't have enough information to create a new {} just based on a model-id. Please add the column to the {} first so that the {} can register all the necessary information about it.",
                    this, e.getColumnId(), this.getClass().getSimpleName(), Column.class.getName(), ModelTable.class.getName(), this.getClass().getName());
        }
    }
    
    public void addColumnModelListener(ColumnModelListener l)
    {
        this.listenerList.add(ColumnModelListener.class, l);
    }
    
    /**
     * Children are not checked for duplicates; a model added twice receives each mirrored change
     * twice.
     */
    public void addChildModel(ColumnModel child)
    {
        if (childModels==null)
            childModels = new ArrayList<ColumnModel>();
        
        childModels.add(child);
    }
    
    protected void fireColumnAdded(ColumnModelEvent event)
    {
        Object[] listeners = listenerList.getListenerList();
        // The listener array holds class and listener pairs, so the loop steps by two from the end
        // and notifies the most recently added listener first.
        for (int i=listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==ColumnModelListener.class)
                ((ColumnModelListener)listeners[i+1]).columnAdded(event);
        }
        
        // mirror the added column in the child models
        if (childModels!=null)
        {
            // Width and type come from this model's column at the event index, and a TableCell is
            // unwrapped to the column it wraps.
            int width = getColumnWidth(event.getColumnIndex());
            Column col = getColumn(event.getColumnIndex());
            
            if (col instanceof TableCell)
                col = ((TableCell)col).getColumn();
            
            int childIndex = getChildIndex(event.getColumnIndex());
            for(ColumnModel cm : childModels)
            {
                // Each child gets a new column of the same kind, built with an empty string, -1
                // and the parent's width, inserted through its own insertColumn. That call fires
                // to the child's listeners and children in turn; other column types are not added
                // to children.
                if (col instanceof NumberColumn)
                    cm.insertColumn(new NumberColumn("", -1, width), childIndex);
                else if (col instanceof SimpleColumn)
                    cm.insertColumn(new SimpleColumn("", -1, width), childIndex);
            }
        }
    }
    
    protected void fireColumnsReset()
    {
        ColumnModelEvent event = null;
        Object[] listeners = listenerList.getListenerList();
        
        for(int i=listeners.length-2; i>=0; i-=2)
            if (listeners[i]==ColumnModelListener.class)
            {
                // The event, with index -1, is built only when at least one ColumnModelListener is
                // registered.
                if (event==null) event = new ColumnModelEvent(this, -1);
                ((ColumnModelListener)listeners[i+1]).columnsReset(event);
            }
    }

    protected void fireColumnRemoved(ColumnModelEvent event, Column column)
    {
        Object[] listeners = listenerList.getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==ColumnModelListener.class)
                ((ColumnModelListener)listeners[i+1]).columnRemoved(event);
        }
        
        // The removed column is passed in because it is no longer in columns. The child position
        // is still right, since the columns before the removed index are unchanged.
        if (childModels!=null && isMirrored(column))
        {
            for(ColumnModel child : childModels)
                child.removeColumn(getChildIndex(event.getColumnIndex()));
        }
    }

    protected void fireColumnResized(ColumnModelEvent event)
    {
        Object[] listeners = listenerList.getListenerList();
        for (int i=listeners.length-2; i>=0; i-=2)
        {
            if (listeners[i]==ColumnModelListener.class)
                ((ColumnModelListener)listeners[i+1]).columnResized(event);
        }
        
        // Children get the new width through setColumnWidth, which returns early when the width is
        // already equal.
        if (childModels!=null && isMirrored(getColumn(event.getColumnIndex())))
        {
            int width = getColumnWidth(event.getColumnIndex());
            for(ColumnModel cm : childModels)
                cm.setColumnWidth(getChildIndex(event.getColumnIndex()), width);
        }
    }

    /**
     * Widths are always recomputed, but a column that is not visible fires no resize event, so
     * child models are not resized either.
     */
    protected void onColumnChanged(int index)
    {
        this.recalculateWidths();
        
        if (!this.getColumn(index).isVisible())
            return;
        
        this.fireColumnResized( new ColumnModelEvent(this, index) );
    }

    protected void fireSortOrderChanged(int index, SortOrder sortOrder)
    {
        ColumnModelEvent event = null;
        Object[] listeners = listenerList.getListenerList();
        
        for(int i=listeners.length-2; i>=0; i-=2)
            if (listeners[i]==ColumnModelListener.class)
            {
                // As with resets, the event is created only once a listener is found.
                if (event==null) event = new ColumnModelEvent(this, index, sortOrder);
                ((ColumnModelListener)listeners[i+1]).sortOrderChanged(event);
            }
    }
    
    // Child models hold only the number and simple columns, so their index skips the others.
    private int getChildIndex(int index)
    {
        // Example: for columns [NumberColumn, other, SimpleColumn, other] and index 3, columns 0
        // and 2 count, giving child index 2.
        int childIndex = 0;
        for(int i=0; i<index; i++)
            if (isMirrored(getColumn(i)))
                ++childIndex;
        return childIndex;
    }
    
    private static boolean isMirrored(Column col)
    {
        // A TableCell counts by the column it wraps.
        if (col instanceof TableCell)
            col = ((TableCell)col).getColumn();
        return col instanceof NumberColumn || col instanceof SimpleColumn;
    }
    
    public boolean containsColumn(Column column)
    {
        return this.columns.contains(column);
    }
    
    public Column getColumn(int index)
    {
        return this.getColumn(index, true);
    }
    
    /**
     * With current false, the full modelColumns list is used once it exists; any index outside the
     * chosen list gives null rather than an exception.
     */
    public Column getColumn(int index, boolean current)
    {
        List<Column> cols = getColumnList(current);
        return cols!=null && index>=0 && index<cols.size() ? cols.get(index) : null;
    }
    
    public Column findColumnByName(String modelId)
    {
        return this.findColumn(modelId, true);
    }
    
    /**
     * Returns the first column whose model id equals the argument; a null id finds nothing, and
     * null entries are skipped.
     */
    public Column findColumn(String modelId, boolean current)
    {
        if (modelId!=null)
            for(Column col : getColumnList(current))
            {
                if (col!=null && modelId.equals(col.getModelId()))
                    return col;
            }

        return null;
    }
    
    /**
     * Searches only current columns and returns the position, or -1 when the id is absent or null.
     */
    public int getColumnIndex(String modelId)
    {
        if (modelId!=null)
            for(int i=0; i<columns.size(); i++)
            {
                Column col = columns.get(i);

                if (modelId.equals(col.getModelId()))
                    return i;
            }

        return -1;
    }

    public int getColumnCount()
    {
        return this.getColumnCount(true);
    }
    
    public int getColumnCount(boolean current)
    {
        return this.getColumnList(current).size();
    }
    
    public int getColumnIndexAtX(int xPosition)
    {
        int index = 0;
        Point p = new Point(xPosition, 1);
        // Only x decides the hit, since y is fixed at 1 inside a height of 3. Each column's span
        // includes the spacing after it. Example: margin 1, spacing 1 and widths 50 and 30 give x
        // 1..51 for column 0 and 52..82 for column 1, while x 0 or 83 returns -1.
        Rectangle r = new Rectangle(leftMargin, 0, 0, 3);
        
        for(Column col : this.getColumns())
        {
            r.width = col.getWidth() + columnSpacing;
            if (r.contains(p))
                return index;
            
            r.x += r.width;
            ++index;
        }
        
        return -1;
    }
    
    public int getColumnSpacing()
    {
        return this.columnSpacing;
    }

    public List<Column> getColumns()
    {
        return this.getColumns(true);
    }
    
    public List<Column> getColumns(boolean current)
    {
        // The view is read-only but backed by the list, so it reflects later inserts and removals.
        return Collections.unmodifiableList( getColumnList(current) );
    }
    
    protected List<Column> getColumnList(boolean current)
    {
        return current || modelColumns==null ? columns : modelColumns;
    }
    
    public int getColumnWidth(int index)
    {
        Column col = this.getColumn(index);
        // A missing column counts as width 0.
        return col!=null ? col.getWidth() : 0;
    }
    
    public int getLeftMargin()
    {
        return leftMargin;
    }
    
    public int getTotalWidth()
    {
        return totalWidth;
    }

    protected void recalculateWidths()
    {
        // Only current columns count. Example: margin 1, spacing 1 and widths 50 and 30 give
        // totalWidth 1+51+31 = 83 and maxColumnWidth 50; spacing is not part of the maximum.
        this.totalWidth = leftMargin;
        this.maxColumnWidth = 0;
        
        for(Column col : this.getColumns())
        {
            int w = col.getWidth();
            
            this.totalWidth += w + columnSpacing;
            this.maxColumnWidth = Math.max(maxColumnWidth, w);
        }
    }

    public boolean removeColumn(int index)
    {
        // Returns false for an index outside the current columns.
        if (index<0 || index>=columns.size())
            return false;

        // keep a snapshot of the declared columns so they can be re-inserted later
        if (this.modelColumns==null)
            this.modelColumns = new ArrayList<Column>(this.columns);

        Column col = columns.remove(index);
        if (col==null)
            return false;

        // make sure other columns 'know' of their updated model index
        for(int i=index; i<columns.size(); ++i)
        {
            // Columns after the removed one move down by one and are renumbered to match.
            Column nextCol = columns.get(i);
            if (nextCol!=null)
                nextCol.setIndex(i);
        }
        
        this.recalculateWidths();
        this.fireColumnRemoved( new ColumnModelEvent(this, index), col );
        
        return true;
    }

    /**
     * Removes the first current column with this model id and returns false when none matches.
     * Each column needs a non-null model id, since it is dereferenced.
     */
    public boolean removeColumn(String colId)
    {
        for(int i=0; i<columns.size(); i++)
        {
            Column col = columns.get(i);
            if (col.getModelId().equals(colId))
                return removeColumn(i);
        }
        
        return false;
    }
    
    public void removeColumn(Column column)
    {
        // indexOf matches by equals, and an absent column is ignored.
        int index = this.columns.indexOf(column);
        if (index!=-1)
            this.removeColumn(index);
    }

    @Override
    public void columnRemoved(ColumnEvent e)
    {
        // Removal is by model id, so the index carried by the event is not used.
        this.removeColumn( e.getColumnId() );
    }
    
    public void removeColumnModelListener(ColumnModelListener l)
    {
        this.listenerList.remove(ColumnModelListener.class, l);
    }
    
    public void removeChildModel(ColumnModel child)
    {
        if (childModels==null)
        {
            return;
        }
        
        childModels.remove(child);
    }

    public void setSortOrder(int index, SortOrder sortOrder)
    {
        // only one column can be sorted at a time,
        // therefore we have to make sure we reset all other 'sort flags'
        
        for(int i=0; i<this.getColumnCount(); ++i)
        {
            Column col = this.getColumn(i);
            
            if (i==index)
                col.setSortMode(sortOrder);
            else
                col.setSortMode(SortOrder.NONE);
        }
        
        // All current columns are reset even when index is out of range, and the event is still
        // fired with that index.
        this.fireSortOrderChanged(index, sortOrder);
    }

    public void toggleSortOrder(int index)
    {
        Column col = this.getColumn(index);
        if (col==null || !col.isSortable()) // column is not allowed to be sorted
            return;
        
        // ASCENDING goes to DESCENDING, and every other mode, NONE included, goes to ASCENDING, so
        // toggling never returns to unsorted.
        SortOrder sortOrder = ( col.getSortMode()!=SortOrder.ASCENDING
                                ? SortOrder.ASCENDING
                                : SortOrder.DESCENDING );
        
        this.setSortOrder(index, sortOrder);
    }
    
    public void setColumnSpacing(int columnSpacing)
    {
        // Spacing changes every column's span, so listeners get a reset rather than a per-column
        // event; an equal value does nothing.
        if (columnSpacing==this.columnSpacing)
            return;

        this.columnSpacing = columnSpacing;
        this.recalculateWidths();
        this.fireColumnsReset();
    }
    
    protected void setColumnWidth(int index, int pixels)
    {
        Column col = this.getColumn(index);
        // The index must address a current column, because the column is used without a null
        // check; an equal width returns before any recalculation or event.
        if (col.getWidth()==pixels)
            return;
        
        col.setWidth(pixels);
        this.recalculateWidths();
        this.onColumnChanged(index);
    }
    
    public void setLeftMargin(int marginSize)
    {
        // getColumnIndexAtX uses the new margin at once, but totalWidth keeps the old one until
        // widths are next recalculated.
        leftMargin = marginSize;
    }
    public boolean isEditable()
    {
        return editable;
    }
    public void setEditable(boolean editable)
    {
        // Only columns inserted afterwards take the new flag; existing columns keep theirs.
        this.editable = editable;
    }
    public void setDefaultIndexes(int index)
    {
        // Every current column whose default index is still -1 gets the same given value; columns
        // that already have one keep it.
        for(int i=0; i<this.getColumnCount(); ++i)
        {
            if (this.getColumn(i).getDefaultIndex()==-1)
                this.getColumn(i).setDefaultIndex(index);
        }
    }
    public int getMaxColumnWidth()
    {
        // Largest single column width, without spacing, as of the last recalculation.
        return maxColumnWidth;
    }
    
    @Override
    public String toString()
    {
        // Lists only the current columns, not modelColumns.
        return this.getClass().getName() + Arrays.toString( columns.toArray() );
    }

}
