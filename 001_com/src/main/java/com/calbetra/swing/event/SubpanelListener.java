/*
 * Single callback that receives the changed sub panel itself rather than an event object.
 */
package com.calbetra.swing.event;

import com.calbetra.swing.IFPanel;

import java.util.EventListener;

/**
 * Told when a sub panel has changed.
 */
public interface SubpanelListener extends EventListener
{
  void subpanelChanged(IFPanel source);
}
