package com.calbetra.desktop;

/**
 * A marker interface for dialogs.
 *
 */
public interface DialogTag {
}
