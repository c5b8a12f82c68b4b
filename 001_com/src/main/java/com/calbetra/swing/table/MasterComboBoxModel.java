package com.calbetra.swing.table;

/**
 * The master of the combo box models. The model you want the slaves to be synchronized with.
 */


public interface MasterComboBoxModel 
{
	/**
	 * Adding a slave. it should be removed again on destroy 
	 * @param aSlave the slave to add
	 */
	public void addSlave(SlaveComboBoxModel aSlave);
	/**
	 * Remove a slave. Typically because it itself is removed.
	 * @param aSlave the slave we want to remove
	 */
	public void removeSlave(SlaveComboBoxModel aSlave);
	
	/**
	 * Items are changed here on the master. A SlaveComboBoxModel only reads them through
	 * getComboItem, getComboSize, getComboItemIndex and containsComboElement.
	 */
	public void addItem(Object anItem);
	public void removeItem(Object anItem);
	/**
	 * Removes by position, not by value.
	 */
	public void removeItemAt(int aPos);
	/**
	 * Inserts anItem at position aPos.
	 */
	public void insertItemAt(Object anItem, int aPos);
	public void removeAllItems();
	

	/**
	 * Returns true when the given element is contained in the list of the model. 
	 * @param anObject The value that is asked for.
	 * @return true when the value is contained.
	 */
	public boolean containsComboElement(Object anObject);
	
	/**
	 * Returns the value of the given element, or null when it is not present in the model. 
	 * @param aIndex The number of the contained element.
	 * @return The value of the element.
	 */
	public Object getComboItem(int aIndex);
	/**
	 * Returns the positionnumber of the given element, or -1 when it is not present in the model. 
	 * @param anObject The value that is asked for.
	 * @return The position of the element.
	 */
	public int getComboItemIndex(Object anObject);
	
	/**
	 * Returns the size of the model. 
	 * @return The number of elements in the model.
	 */
	public int getComboSize();

}
