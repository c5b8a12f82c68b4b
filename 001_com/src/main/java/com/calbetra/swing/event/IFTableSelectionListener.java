/*
 * Single callback that a table invokes after its selected row has changed.
 */
package com.calbetra.swing.event;

import java.util.EventListener;

/**
 * Told when the selected row of a table changes.
 */
public interface IFTableSelectionListener extends EventListener
{
  void selectionChanged(IFTableSelectionEvent e);
}
