package com.calbetra.swing;

/**
 * Kept by an editor that hands on its validation state to whoever registered it.
 */
public interface ValidationListener {
}
