/*
 * Supplies default behaviour to implementers: a logger looked up by the runtime class, so
 * subclasses log under their own name; no DIP values; and a debug popup returned unchanged unless
 * a class overrides populateDebugPopup.
 */
package com.calbetra.logging;

import javax.swing.JPopupMenu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mix-in of the classes that log and take part in the dialog info panel (DIP): gives each implementing class
 * its own logger, the DIP value of an id and the hook to add items to the debug popup.
 */
public interface DipSource {

	/** @return the logger named after the implementing class */
	default Logger getLogger() {
		return LoggerFactory.getLogger(getClass());
	}

	/** @return the DIP value stored for the id, or null when there is none */
	default String getDipValue(String id) {
		return null;
	}

	/** Adds the items of this object to the debug popup and returns it. */
	default JPopupMenu populateDebugPopup(JPopupMenu popup) {
		return popup;
	}
}
