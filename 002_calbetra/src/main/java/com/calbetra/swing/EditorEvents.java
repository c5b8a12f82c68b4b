/*
 * Holder for the editor event types; its private constructor means it is never instantiated.
 */
package com.calbetra.swing;

/**
 * Events of an editor tile.
 */
public class EditorEvents {

  private EditorEvents() {
  }

  /**
   * Where an event is bound to an editor.
   */
  public enum Placement {
  }
}
