/*
 * Callback that reports whether an operation succeeded.
 */
package com.calbetra.desktop;

public interface ResultListener {
	public void onResult (boolean success);
}
