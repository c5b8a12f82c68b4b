package com.calbetra.swing.table;

import com.calbetra.swing.event.IFTableModelEvent;
import com.calbetra.swing.event.IFTableModelListener;

import java.awt.Color;

import javax.swing.event.EventListenerList;

/**
 *
 * <p>Title: IFAbstractTableModel</p>
 *
 * <p>Description: Utility class that handles the listeners and fires methods for
 * IFTableModelEvent objects. Intended to be derived from to create fully functional
 * derived classes</p>
 */

public abstract class IFAbstractTableModel
    implements IFTableModel
{
    /**
     * Holds class/listener pairs in one flat array. The fire methods rely on that layout: even
     * index is the class, the odd index after it is the listener.
     */
    protected EventListenerList mListenerList = new EventListenerList();

    protected IFAbstractTableModel()
    {
    }

    public void addModelListener(IFTableModelListener x)
    {
        mListenerList.add(IFTableModelListener.class, x);
    }

    /**
     * This method must be called before the IFTable and this object is no longer needed.
     * It ensures that resources are properly released.
     */
    public void disconnect()
    {
        if (getRowCount() > 0)
        {
            // Fires one removal covering every row, from 0 to getRowCount() - 1. For example, 5
            // rows give an event spanning 0..4. An empty model fires nothing.
            fireRowRemoved(new IFTableModelEvent(this, 0, getRowCount() - 1));
        }
    }

    protected void fireRowAdded(IFTableModelEvent e)
    {
        Object[] lListeners = mListenerList.getListenerList();
        // Steps through the pairs from the front, so listeners are notified in the order they were
        // added.
        for (int i = 0; i <= lListeners.length - 2; i += 2)
        {
            if (lListeners[i] == IFTableModelListener.class)
            {
                ((IFTableModelListener) lListeners[i + 1]).rowAdded(e);
            }
        }
    }

    protected void fireRowChanged(IFTableModelEvent e)
    {
        Object[] lListeners = mListenerList.getListenerList();
        for (int i = 0; i <= lListeners.length - 2; i += 2)
        {
            if (lListeners[i] == IFTableModelListener.class)
            {
                ((IFTableModelListener) lListeners[i + 1]).rowChanged(e);
            }
        }
    }

    protected void fireRowMoved(IFTableModelEvent e)
    {
        Object[] lListeners = mListenerList.getListenerList();
        for (int i = 0; i <= lListeners.length - 2; i += 2)
        {
            if (lListeners[i] == IFTableModelListener.class)
            {
                ((IFTableModelListener) lListeners[i + 1]).rowMoved(e);
            }
        }
    }

    protected void fireRowRemoved(IFTableModelEvent e)
    {
        Object[] lListeners = mListenerList.getListenerList();
        for (int i = 0; i <= lListeners.length - 2; i += 2)
        {
            if (lListeners[i] == IFTableModelListener.class)
            {
                ((IFTableModelListener) lListeners[i + 1]).rowRemoved(e);
            }
        }
    }

    protected void fireTableDataChanged()
    {
        // Row indices -1, -1 name no particular row. Listeners receive this through rowChanged
        // like any single-row change.
        fireRowChanged(new IFTableModelEvent(this, -1, -1));
    }

    /**
     * Get the foreground color for the cell.
     * @param rowIndex
     * @param columnIndex
     * @return a Color object
     */
    public Color getForeground(int rowIndex, int columnIndex)
    {
        // Every cell defaults to black; subclasses override this for per-cell colours.
        return Color.black;
    }

    public void removeModelListener(IFTableModelListener x)
    {
        mListenerList.remove(IFTableModelListener.class, x);
    }
}
