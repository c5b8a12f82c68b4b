package com.calbetra.swing.table;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A model for comboboxes that data is controlled by a master model.
 * 
 */
public class SlaveComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	/** The master model that provides the data */
	protected transient MasterComboBoxModel mMaster;
	
	
	/**
	 * The element that is selected. This can be null. 
	 */
	protected transient Object mSelection;
	
	/**
	 * The index of the master element that was selected. 
	 */
	protected int mSelectionIndex;

	/**
	 * Creates a new <code>SlaveComboBoxModel</code> linked to the aMaster <code>MasterComboBoxModel</code>
	 */
	public SlaveComboBoxModel(MasterComboBoxModel aMaster) {
		mMaster = aMaster;
		// The slave registers itself at construction; a null master throws NullPointerException
		// here. Pair each construction with disconnect.
		mMaster.addSlave(this);
		}

	/**
	 * Call when the list is removed from the combobox. It detaches this model from its master.
	 */
	public void disconnect() {
		mMaster.removeSlave(this);
	}

	
	/**
	 * Returns the element at the index.
	 * @param anIndex The index of the element.
	 * @return the value of the element at the given index. returns an error text when the index is not mapped.
	 */
	public Object getElementAt(int anIndex) {
		Object lItem = mMaster.getComboItem(anIndex);
		// A null item is replaced by an error text, e.g. index 5 gives "Error: item 5 == null", so
		// the combo never receives null.
		return (lItem != null ? lItem : ("Error: item " + anIndex + " == null"));
	}
	
	public Object getSelectedItem() {
		return mSelection;
	}
	

	/**
	 * Sets the selected element. 
	 */
	public void setSelectedItem(Object anItem) {
		// The selection is kept as the item itself, and the index is looked up with the
		// same item; an absent item gives index -1.
		mSelection = anItem;
		mSelectionIndex = mMaster.getComboItemIndex(anItem);
		// The indices -1, -1 mark a change of selection rather than of the list.
		fireContentsChanged(this, -1, -1);
	}

	/**
	 * Returns the number of options.
	 * @return The number of options.
	 */
	
	public int getSize() {
		return mMaster.getComboSize();
	}

	/**
	 * If the selected item is gone from the master, the selection moves to whatever item now sits
	 * at the old index.
	 */
	public void listChanged() {
		//Check that the selected item is not removed
		//If it is, replace it by the index that is now present.
		if (! mMaster.containsComboElement(mSelection)) {
			//first get the item.
			mSelection = mMaster.getComboItem(mSelectionIndex);
			// With no item at that index, the index is reset to -1 and the selection stays null.
			if (mSelection == null) {
				//then reset the index
				mSelectionIndex = -1;
			}
		}
		//inform the combo that is redraws the combo
		fireContentsChanged(this, -1, -1);
	}
}
