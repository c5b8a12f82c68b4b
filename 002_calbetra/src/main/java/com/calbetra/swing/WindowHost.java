package com.calbetra.swing;

/**
 * A window holding internal frames on a desktop.
 */
public interface WindowHost {
}
