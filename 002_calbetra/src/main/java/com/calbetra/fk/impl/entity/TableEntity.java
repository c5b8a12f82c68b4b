/*
 * Adds row operations to a table-node entity. Rows are read from the provider's model data on
 * every call, so counts and indexes always follow the current data. Each change checks the
 * matching can* method first and throws InvalidContextException when it is refused. A working row,
 * number 0, holds typed values until addRow moves them onto the new row.
 */
package com.calbetra.fk.impl.entity;

import java.util.List;

import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.data.ImportOptions;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.fk.impl.model.RowDeleteAction;
import com.calbetra.model.ModelNode;
import com.calbetra.model.jaxb.AbstractBasicTableNode;

/**
 * A table of the model at one context: a table node of the definition with the rows it has there.
 * Rows are only inserted, moved or removed where the table is editable and within its row limit.
 */
public class TableEntity extends EntityImpl implements ImportOptions {

    public TableEntity(DefaultContextManager provider, AbstractBasicTableNode node, ModelContext context) {
        super(provider, node, context);
    }

    @Override
    public AbstractBasicTableNode getNode() {
        return (AbstractBasicTableNode) node;
    }

    @Override
    public List<ModelContext> getRows() {
        // Read fresh each time; the result is not cached.
        return provider.getModelData().getRows(context, node.getId());
    }

    @Override
    public int getRowCount() {
        return getRows().size();
    }

    @Override
    public int indexOf(ModelContext row) {
        // Compared with the list's equality for ModelContext. A row that is not found gives -1.
        return getRows().indexOf(row);
    }

    @Override
    public boolean isInScope(ModelContext row) {
        return indexOf(row) >= 0;
    }

    /**
     * The context of the working row, the row not yet added (row number 0, which no added row
     * gets). Values typed into it go to the next row added.
     */
    @Override
    public ModelContext getCurrentEntity() {
        // Built from this context, the table id and row number 0.
        return ImportedValueHolder.row(context, node.getId(), 0);
    }

    @Override
    public ModelContext addRow(int index) throws InvalidContextException {
        if (!canInsertRow(index))
            throw new InvalidContextException("No row can be inserted at " + index + " in " + getReference());
        // The row is added first, and then the working row's values are moved onto it, so the new
        // row starts with whatever had been typed.
        ModelContext row = provider.getModelData().addRow(context, node.getId(), index);
        provider.getModelData().moveValues(getCurrentEntity(), row);
        return row;
    }

    @Override
    public void moveRow(int from, int to) throws InvalidContextException {
        if (!canMoveRow(from, to))
            throw new InvalidContextException("Row " + from + " cannot move to " + to + " in " + getReference());
        // Moves the row at from to position to.
        provider.getModelData().moveRow(context, node.getId(), from, to);
    }

    @Override
    public void removeRow(int index) throws InvalidContextException {
        if (!canDeleteRow(index))
            throw new InvalidContextException("No row " + index + " to delete in " + getReference());
        provider.getModelData().removeRow(context, node.getId(), index);
    }

    @Override
    public void cleanContent() {
        // Removes the rows that have no content.
        provider.getModelData().removeEmptyRows(context, node.getId());
    }

    @Override
    public boolean canInsertRow(int index) {
        int count = getRowCount();
        // The index may equal the count, which appends. With 3 rows and a limit of 5, indexes 0 to
        // 3 are allowed; at 5 rows none are.
        return isEditable() && count < getMaxRowCount() && index >= 0 && index <= count;
    }

    @Override
    public boolean canDeleteRow(int index) {
        // Only an existing row can be deleted; index must be between 0 and count minus 1.
        return isEditable() && index >= 0 && index < getRowCount();
    }

    @Override
    public boolean canMoveRow(int from, int to) {
        int count = getRowCount();
        // Both ends must be existing rows, so moving to the position one past the end is refused.
        return isEditable() && from >= 0 && from < count && to >= 0 && to < count;
    }

    @Override
    public ModelAction getDeleteAction() {
        // A new action for this table's id on each call.
        return new RowDeleteAction(node.getId());
    }

    @Override
    public boolean isColumnVisible(String columnId) {
        // Searched in definition order. The first column with a matching id decides, and an
        // unknown id is reported as not visible.
        for (ModelNode column : getNode().getChildren()) {
            if (column.getId().equals(columnId))
                return column.isVisible();
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        return node.isEditable();
    }

    @Override
    public Integer getRowLimit() {
        int max = getMaxRowCount();
        // Integer.MAX_VALUE means no limit and is reported as null; any other maximum is boxed.
        return max == Integer.MAX_VALUE ? null : Integer.valueOf(max);
    }

    @Override
    public int getMaxRowCount() {
        // Taken from the table node's definition.
        return getNode().getMaxRows();
    }
}
