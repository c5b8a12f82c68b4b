/*
 * Exposes the handler through which the object a component shows is switched.
 */
package com.calbetra.swing;

/**
 * A component (table, panel) whose shown object can be switched through its handler.
 */
public interface ValueBoundComponent {

  ObjectHandler getObjectHandler();
}
