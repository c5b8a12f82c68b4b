/*
 * Keeps an ordered list of selected CellContainers and sends a RowEvent to each registered
 * RowListener on every change. addItem either replaces the selection (single mode, no ctrl) or
 * appends to it. While a guard is set but inactive, the add is refused: the item is remembered as
 * pending and the current first item is asked to reselect later on the event thread. A later
 * addItem for that pending item only clears the mark. Removals fire events with a null item, and
 * install/uninstall attach and detach one ModelTable as a listener.
 */
package com.calbetra.swing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import com.calbetra.event.Checkable;
import com.calbetra.event.RowEvent;
import com.calbetra.event.RowListener;

public class ItemSelectionModel {

	/**
	 * When false, an add without ctrl first clears the current selection.
	 */
	protected boolean multiple;
	/**
	 * Index 0 is the item getCurrent returns.
	 */
	protected List<CellContainer> items;
	protected EventListenerList listeners;
	/**
	 * Item whose add was refused while the guard was inactive; cleared on its next addItem.
	 */
	protected CellContainer pending = null;
	protected Checkable guard;
	/**
	 * Kept so uninstall removes exactly the listener install added.
	 */
	protected RowListener installed;

    public ItemSelectionModel(boolean multiple) {
    	this.listeners = new EventListenerList();
    	this.multiple = multiple;
		this.items = new ArrayList<>();
	}
    
    public void addSelectionListener(RowListener l) {
        this.listeners.add(RowListener.class,l);
	}
    
    /**
     * getListeners returns a fresh array, so removing from the list inside the loop does not
     * disturb the iteration.
     */
    public void clearSelectionListeners() {
    	for(RowListener l: this.listeners.getListeners(RowListener.class)){
    		this.listeners.remove(RowListener.class, l);
    	}
    }
    
    /**
     * The item is deselected even when it is not in the list; only an actual removal fires an
     * event, and that event carries a null item.
     */
    public void removeItem(CellContainer item) {
    	item.setSelected(false, false);
    	if (! this.items.contains(item)) {
            return;
        }
          
    	items.remove(item);
    	this.notifyItemAdded(null);
    }

    /**
     * Removes from the head one at a time, so each item is deselected and fires its own event;
     * three items give three null events.
     */
    public void clearItems() {
    	while(this.items.size() > 0){
    		this.removeItem(this.items.get(0));
    	}
    }
    
    /**
     * Also used for removals, where item is null.
     */
    protected void notifyItemAdded(CellContainer item) {
		Object aniLis[] = this.listeners.getListenerList();
		RowEvent aniEvt = new RowEvent(this, item);

		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int aniCtr = aniLis.length - 2; aniCtr >= 0; aniCtr -= 2) {
			// The listener array alternates class and listener, so stepping by two from length-2
			// reads each class slot, with its listener in the slot after it.
			if (aniLis[aniCtr] == RowListener.class) {
				((RowListener) aniLis[aniCtr + 1]).rowChanged(aniEvt);
			}
		}
	}

    public CellContainer getCurrent() { 
    	if(items.size() == 0)
    		return null;
    	else
    		return items.get(0);
    }

    public void removeSelectionListener(RowListener l) {
        this.listeners.remove(RowListener.class,l);
	}
    
    /**
     * Adding an item that is already selected does nothing and fires no event.
     */
    public void addItem(final CellContainer item,boolean ctrl_pressed,boolean shift_pressed) {
        if (items.contains(item)) {
            return;
        }

        if (item == pending) {
      	  pending = null;
        }
        else if ( (guard != null) && (!guard.isActive()) ) {
      	  // guard present but currently disabled, inhibit this add
      	  pending = item;
      	  // with nothing selected yet there is no selection to restore
      	  if (!items.isEmpty()) {
      	  // Captured now so the runnable asks the item that was first at refusal time to select
      	  // itself again once the current event processing ends.
      	  final CellContainer first = items.get(0);
      	  SwingUtilities.invokeLater(new Runnable() {
      		  public void run() {
      			  first.requestSelection();
      		  }
      	  });
      	  }
      	}
    	else {

    	  // For example, in single mode a plain click on B while A is selected removes A (one null
    	  // event), then adds B.
    	  if (!multiple && !ctrl_pressed) {
			this.clearItems();
		}
    	

    	items.add(item);
    	// The shift state is passed through to the container unchanged.
    	item.setSelected(true,shift_pressed);
    	this.notifyItemAdded(item);
    	}
    }
    
    /**
     * Tells the listeners again that the item is selected, when it is.
     */
    public void update(CellContainer item) {
        // Unselected items are ignored; a selected one fires the same event addItem would.
        if (items.contains(item)) {
            this.notifyItemAdded(item);
        }
    }

    /**
     * The table hears of each selection change until uninstall.
     */
    public void install(ModelTable table) {
        // A method reference gives a new object on each evaluation, so it is stored; a second
        // table::rowChangedSelection would not be the same listener to remove.
        installed = table::rowChangedSelection;
        addSelectionListener(installed);
    }

    public void uninstall() {
        // Calling this twice, or before install, does nothing.
        if (installed != null) {
            removeSelectionListener(installed);
            installed = null;
        }
    }

    public Checkable getGuard() {
        return guard;
    }

    /**
     * With a null guard, adds are never blocked.
     */
    public void setGuard(Checkable check) {
        guard = check;
    }

}
