package com.calbetra.swing;

/**
 * Marks a component that takes a context provider handed down from its host.
 */
public interface ContextTarget {
}
