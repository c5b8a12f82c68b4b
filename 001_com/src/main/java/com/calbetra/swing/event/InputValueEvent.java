/*
 * Event sent to InputValueListener; getSource returns the input component that received the value.
 */
package com.calbetra.swing.event;

import java.util.EventObject;

/**
 * A new value was entered in the input component that is the source.
 */
public class InputValueEvent extends EventObject
{
  public InputValueEvent(Object source)
  {
    super(source);
  }
}
