package com.calbetra.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Simpler implementation of the combo model specifically for keyed fields. This
 * version supports an arbitrary set of items and values.
 */
public class KeyedComboModel2 extends AbstractListModel implements
		KeyedComboModel
{

	private static final long serialVersionUID = -311339031953048296L;
	protected List<Object> items = new ArrayList<Object>();
	protected List<Object> values = new ArrayList<Object>();
	protected Object selected = null;
	private boolean allowCustomValue = false;

	// make it configurable whether an incoming arbitrary value is supplanted by
	// the model
	public void setAllowCustomValue(boolean b)
	{
		allowCustomValue = b;
	}

	public void setItems(List<Object> items, List<Object> values)
	{
		// Both lists are kept as given rather than copied, so later adds and removes change the
		// caller's lists. They must stay parallel, with an item and its value at the same index.
		this.items = (items != null) ? items : new ArrayList<Object>();
		this.values = (values != null) ? values : new ArrayList<Object>();
		// if the preferred selected item doesn't exist in the new list, clear
		// any selected item
		if((this.items == null) || (!this.items.contains(selected)))
		{
			selected = null;
		}
		// Indexes -1, -1 tell listeners the whole contents changed, not a single interval.
		fireContentsChanged(this, -1, -1);
	}

	public void addItem(Object item)
	{
		addItemWithValue(item, null);
	}

	public void addItemWithValue(Object item, Object value)
	{
		items.add(item);
		values.add(value);
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}

	public void removeItemAt(int idx)
	{
		if((idx < 0) || (idx >= items.size()))
		{
			return;
		}
		// if the removed item is selected, then no item selected
		if(items.get(idx).equals(selected))
		{
			setSelectedItem(null);
		}
		items.remove(idx);
		values.remove(idx);
		fireIntervalRemoved(this, idx, idx);
	}

	public Object getElementAt(int idx)
	{
		if((idx >= 0) && (idx < items.size()))
		{
			return items.get(idx);
		}
		// An out-of-range index yields an empty string rather than an exception.
		return "";
	}

	/**
	 * Protocol to access values by index
	 */
	public Object getValueAt(int idx)
	{
		if((idx >= 0) && (idx < values.size()))
		{
			return values.get(idx);
		}
		return null;
	}

	public Object getSelectedItem()
	{
		return selected;
	}

	/**
	 * Get value safely using the selected item.
	 */
	public Object getSelectedValue()
	{
		if(selected != null)
		{
			int idx = items.indexOf(selected);
			if(idx >= 0)
			{
				Object value = values.get(idx);
				// A null value means the item stands for itself. E.g. after addItem("Red"),
				// selecting "Red" returns "Red".
				return (value != null) ? value : selected;
			}
			// if not allowing custom value, return null value
			if(allowCustomValue)
			{
				return selected;
			}
		}
		return null;
	}

	public int getSize()
	{
		return items.size();
	}

	public void setSelectedItem(Object item)
	{
		// Fires only when the selection actually changes; reselecting an equal item is silent.
		if(((selected != null) && (!selected.equals(item)))
				|| ((selected == null) && (item != null)))
		{
			selected = item;
			fireContentsChanged(this, -1, -1);
		}
	}

	/**
	 * Set a value safely to the combo model. If the value maps to an item,
	 * then the item is selected. If it does not map but is itself an item or
	 * custom values are allowed, then select its string representation.
	 * Otherwise, clear the selected value.
	 */
	public void setSelectedValue(Object value)
	{
		if(value != null)
		{
			// With duplicate values, the first matching index decides the item.
			int idx = values.indexOf(value);
			if(idx < 0)
			{
				if((items.indexOf(value) < 0) && !this.allowCustomValue)
				{
					setSelectedItem(null);
				}
				else
				{
					// The selected item becomes a String here. E.g. with custom values allowed,
					// value 5 not in values selects "5".
					setSelectedItem(value.toString());
				}
			}
			else
			{
				setSelectedItem(items.get(idx));
			}
		}
		else
		{
			setSelectedItem(null);
		}
	}
}
