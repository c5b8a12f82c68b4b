/*
 * Provides a combo box model that keeps two parallel vectors, one of display strings and one of
 * their record hashtables, so an item's position links it to its data. Lookups search by the
 * display string's index, so duplicate display strings resolve to the first matching record.
 */
package com.calbetra.swing;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class KeyedComboBoxModel extends AbstractListModel implements ComboBoxModel {

  private static final long serialVersionUID = -2091301902628823110L;
  protected String keyName;
  protected Vector items = new Vector();
  private Vector itemData = new Vector();
  protected Object selected;

  public void addItem(String display, Hashtable record) {
    if (record != null && keyName != null) {
      String key = (String)record.get(keyName);
      if (key != null) {
        // When keyName is set, the record's key is appended; for example, display Paris with key
        // FR becomes "Paris - FR".
        display += " - " + key;
      }
    }
    items.addElement(display);
    itemData.addElement(record);
  }

  public Object getElementAt(int index) {
    if ((index >= 0) && (index < items.size())) {
      return items.elementAt(index);
    }
    // An out-of-range index yields an empty string instead of throwing.
    return "";
  }

  /** 
     * Returns a hash table with the record 
     * data associated with a particular item.
     */
  public Hashtable getItemData(Object item) {
    if (item == null) {
      return null;
    }
    int index = items.indexOf(item);
    if (index == -1) {
      return null;
    }
    return (Hashtable)itemData.elementAt(index);
  }
      
  public Object getSelectedItem() {
    return selected;
  }

  public Object getSelectedValue() {
    return resolveItem(getSelectedItem());
  }

  public int getSize() {
    return items.size();
  }

  public Object resolveItem(Object item) {
    if (item == null) {
      return null;
    }
    int index = items.indexOf(item);
    if (index == -1) {
      return null;
    }
    // The value is the record's key when a key name is set, else the record itself.
    Hashtable record = (Hashtable)itemData.elementAt(index);
    return (record != null && keyName != null) ? record.get(keyName) : record;
  }

  public void setSelectedItem(Object item) {
    // The model fires only on an actual change. Setting null over a selection clears it and fires,
    // while setting null over null does nothing.
    if (((selected != null && !selected.equals(item)) || 
        selected == null && item != null)){
      selected = item;
      fireContentsChanged(this, -1, -1);
    }
  }

}
