/*
 * Single callback that a table invokes when a button inside one of its cells is pressed.
 */
package com.calbetra.swing.event;

import java.util.EventListener;

/**
 * Told when a button in a table cell is pressed.
 */
public interface TableButtonListener extends EventListener
{
  void actionPerformed(TableButtonEvent e);
}
