package com.calbetra.model;

import com.calbetra.swing.event.ListChangedListener;

/**
 * This interface is for lists with values.
 * Lists can change. Never keep a list of list elements, use their indices to get
 * them instead. According to these indices the getEntry, getValue must work.
 * An element must never know its index. This must always be provided by
 * the list itself.
 *
 * <p>A list is always clearable. That means, if a new empty entry is created
 * it contains no value.
 *
 * <p>All entries can be removed, but nonetheless this list might have a minimum of
 * entries that must be kept. A typical example for such a list is a dataseries
 * table. You always have at least one value in each series. The default value for
 * this number is zero.
 *
 * <p>Lists only consider indices from 0 to n-1. The n value itself is the last
 * real index. Since "empty" entries that have no value are not allowed, a new value
 * is always added at the postion n. Nevertheless, clients should use add methods to
 * extend the list.
 */


public interface IFList extends IFValueContainer
{

    /**
     * Adds a new empty entry (entry without value) to the end.
     */
    public void addEmptyEntry();

    /**
     * Adds a new empty entry (entry without value) to the specified location.
     */
    public void addEmptyEntryBefore(int beforeIndex);

    /**
     * Adds a new entry to the "beforeIndex". The newly added element gets
     * the index beforeIndex.
     * @param element The new element to be inserted
     * @param beforeIndex The index where to insert the value; must be between 0 and size()-1
     */
    public void addEntryBefore(IFListElement element, int beforeIndex);

    /**
     * Registers a listener that is told when this list changes.
     */
    public void addListChangedListener(ListChangedListener l);

    /**
     * Clones this list for each coordinate type. The only thing that is not
     * cloned is the column name. The clones should be completely independent
     * of each other.
     */
    public IFList cloneColumn();

    /**
     * Returns the entry with the key to be searched for.
     */
    public IFListElement getEntry(int theIndex);

    /**
     * Returns the min list entries that should always be in this list.
     */
    public int getMinEntries();

    /**
     * Sets the least number of entries the list must keep. By the class contract this bound
     * defaults to zero, and removeEntryAt throws ListSizeException once a removal would go below
     * it.
     */
    public void setMinEntries(int min);

    /**
     * Returns a value that represents the total of the column values. For
     * accumulating types it returns the double or BigDecimal representation of the total
     * value, for common lists it returns an Object that refers to the value to be
     * repeated in a summarizing dialog item
     */
    public Object getTotal();

    /**
     * Returns the value for the specified index, returns null if the index is
     * not in the list.
     */
    public Object getValue(int theIndex);

    /**
     * Remove the entry with the specified index. This method throws a
     * ListSizeException if more than the allowed entries are removed.
     */
    public void removeEntryAt(int index) throws ListSizeException;

    /**
     * Sets a list value for the specified index.
     */
    public void setValue(Object newValue, int index);


    /**
     * Returns the size of the list.
     */
    public int size();
}
