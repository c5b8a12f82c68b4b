/*
 * Callbacks that a table column model invokes, one for each kind of column change, each with the
 * affected column index in the event.
 */
package com.calbetra.swing.event;

import java.util.EventListener;

/**
 * Told about columns added to, removed from or resized in a table column model.
 */
public interface IFTableColumnModelListener extends EventListener
{
  void columnAdded(IFTableColumnModelEvent e);

  void columnRemoved(IFTableColumnModelEvent e);

  void columnWidthChanged(IFTableColumnModelEvent e);
}
