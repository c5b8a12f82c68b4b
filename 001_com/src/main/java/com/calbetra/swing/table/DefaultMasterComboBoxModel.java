/*
 * Keeps one shared item list and tells every registered slave after each change; the list allows
 * duplicates, and lookups use equals with the first match.
 */
package com.calbetra.swing.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Master combo model holding one item list for all its slaves; each change of the list is passed
 * on to every slave.
 */
public class DefaultMasterComboBoxModel implements MasterComboBoxModel {

	private final List<Object> mItems = new ArrayList<>();
	private final List<SlaveComboBoxModel> mSlaves = new ArrayList<>();

	public void addSlave(SlaveComboBoxModel aSlave) {
		mSlaves.add(aSlave);
	}

	public void removeSlave(SlaveComboBoxModel aSlave) {
		mSlaves.remove(aSlave);
	}

	public void addItem(Object anItem) {
		mItems.add(anItem);
		fireListChanged();
	}

	public void removeItem(Object anItem) {
		// Only the first equal item is removed, and slaves are told only when one was found.
		if (mItems.remove(anItem)) {
			fireListChanged();
		}
	}

	/**
	 * An index out of range throws before any slave is told.
	 */
	public void removeItemAt(int aPos) {
		mItems.remove(aPos);
		fireListChanged();
	}

	public void insertItemAt(Object anItem, int aPos) {
		mItems.add(aPos, anItem);
		fireListChanged();
	}

	public void removeAllItems() {
		mItems.clear();
		fireListChanged();
	}

	public boolean containsComboElement(Object anObject) {
		return mItems.contains(anObject);
	}

	/**
	 * An index out of range returns null instead of throwing; for example, index 3 of a two-item
	 * list.
	 */
	public Object getComboItem(int aIndex) {
		return (aIndex >= 0 && aIndex < mItems.size()) ? mItems.get(aIndex) : null;
	}

	public int getComboItemIndex(Object anObject) {
		return mItems.indexOf(anObject);
	}

	public int getComboSize() {
		return mItems.size();
	}

	private void fireListChanged() {
		// Iterates over a copy, so a slave may add or remove slaves while it is being told.
		for (SlaveComboBoxModel lSlave : new ArrayList<>(mSlaves)) {
			lSlave.listChanged();
		}
	}
}
