/*
 * Keeps an ordered list of selected rows, updates each row's own selected flag, and notifies the
 * registered selection listeners after every change. In single mode, select clears earlier
 * selections unless asked to add, while in multiple mode rows always build up. The first row in
 * the list counts as the current selection.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.event.IFTableSelectionEvent;
import com.calbetra.swing.event.IFTableSelectionListener;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class IFTableSelectionModel
{
  /**
   * When true, select never clears the existing selections.
   */
  protected boolean mMultiple;
  protected ArrayList<IFTableRow>  mSelections;

  protected EventListenerList mListeners = new EventListenerList();


  //----------------------------------------------------------------------------
  // P U B L I C   M E T H O D S

  public IFTableSelectionModel(boolean mult)
  {
    mMultiple = mult;
    mSelections = new ArrayList<IFTableRow>();
  }

  public void addSelectionListener(IFTableSelectionListener l)
  {
    mListeners.add(IFTableSelectionListener.class, l);
  }

  public void deselect(IFTableRow row)
  {
    // The row is told it is unselected even if it was not in the list, but an event with no row is
    // fired only when it was.
    row.setSelected(false, false);
    if (!mSelections.contains(row)) 
    {
      return;
    }
    mSelections.remove(row);
    fireValueChanged(null);
  }

  public void deselectAll()
  {
    // Deselects from the front until the list is empty, firing one event for each removed row.
    while (!mSelections.isEmpty()) 
    {
      deselect(mSelections.getFirst());
    }
  }

  protected void fireValueChanged(IFTableRow aPanel) 
  {
    // Guaranteed to return a non-null array
    Object[] lListeners = mListeners.getListenerList();

    IFTableSelectionEvent lEvent = new IFTableSelectionEvent(this, aPanel);

    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int lIndex = lListeners.length-2; lIndex>=0; lIndex-=2) 
    {
      if (lListeners[lIndex]==IFTableSelectionListener.class) 
      {
        ((IFTableSelectionListener)lListeners[lIndex+1]).selectionChanged(lEvent);
      }
    }
  }

  public IFTableRow getSelection()
  {
    if (mSelections.isEmpty()) 
    {	
      return null;
    }
    // The earliest-added row that is still selected.
    return mSelections.getFirst();
  }

  public void refireSelection() 
  {
    // Announces the current selection again, which is null when nothing is selected.
    fireValueChanged(getSelection());
  }

  public void removeSelectionListener(IFTableSelectionListener l)
  {
    mListeners.remove(IFTableSelectionListener.class, l);
  }

  public void select(IFTableRow row, boolean add, boolean revealIt)
  {
    // Selecting a row that is already in the list changes nothing and fires nothing.
    if (!mSelections.contains(row)) 
    {
      if (!mMultiple) 
      {
        // In single mode, add=true keeps the earlier rows, so the list can still hold several.
        if (!add) 
        {
          deselectAll();
        }
      }
      mSelections.add(row);
      row.setSelected(true, revealIt);
      fireValueChanged(row);
    }
  }
}
