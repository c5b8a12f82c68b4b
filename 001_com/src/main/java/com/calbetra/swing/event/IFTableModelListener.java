/*
 * Callbacks that a table model invokes, one for each kind of row change, each receiving the
 * affected rows in an IFTableModelEvent.
 */
package com.calbetra.swing.event;

import java.util.EventListener;

/**
 * Told about rows added to, changed in, moved in or removed from a table model.
 */
public interface IFTableModelListener extends EventListener
{
  void rowAdded(IFTableModelEvent e);

  void rowChanged(IFTableModelEvent e);

  void rowMoved(IFTableModelEvent e);

  void rowRemoved(IFTableModelEvent e);
}
