/*
 * Contract for a table entity. Callers read the rows as contexts and change them by index, and
 * each change has a matching can query for the same indices. Each row context then reaches that
 * row's values through the provider.
 */
package com.calbetra.fk.api.data;

import java.util.List;

import com.calbetra.fk.api.action.ModelAction;

/**
 * A table of the model at one context: its rows, each a context of its own.
 */
public interface DataContext extends DataEntity {

    /**
     * The contexts of the rows, in their order.
     */
    List<ModelContext> getRows() throws InvalidContextException;

    int getRowCount() throws InvalidContextException;

    /**
     * The index of the row with the given context; -1 when it is not a row of this table.
     */
    int indexOf(ModelContext row) throws InvalidContextException;

    /**
     * True when the context is a row of this table.
     */
    boolean isInScope(ModelContext row) throws InvalidContextException;

    /**
     * The context a new row would get (the working row of an editable table).
     */
    ModelContext getCurrentEntity() throws InvalidContextException;

    /**
     * Inserts an empty row at the index and returns its context.
     */
    ModelContext addRow(int index) throws InvalidContextException;

    /**
     * from and to are positions in the order that getRows returns.
     */
    void moveRow(int from, int to) throws InvalidContextException;

    void removeRow(int index) throws InvalidContextException;

    /**
     * Removes the empty rows: rows that hold no value.
     */
    void cleanContent() throws InvalidContextException;

    boolean canInsertRow(int index) throws InvalidContextException;

    boolean canDeleteRow(int index) throws InvalidContextException;

    boolean canMoveRow(int from, int to) throws InvalidContextException;

    /**
     * The action that deletes a row of this table.
     */
    ModelAction getDeleteAction();

    boolean isColumnVisible(String columnId);

    boolean isEditable();
}
