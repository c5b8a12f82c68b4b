/*
 * Single callback that an input component invokes once the user has entered a new value.
 */
package com.calbetra.swing.event;

import java.util.EventListener;

/**
 * Told when the user has entered a new value in an input component.
 */
public interface InputValueListener extends EventListener
{
  void inputValueChanged(InputValueEvent e);
}
