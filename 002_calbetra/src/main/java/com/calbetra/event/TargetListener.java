package com.calbetra.event;

import com.calbetra.swing.ExportablePanel;

import java.util.EventListener;

/**
 * Receives the new target panel itself rather than an event object.
 */
public interface TargetListener extends EventListener {

	/**
	 * The target has changed.
	 * @param exportable the target
	 */
	public void targetChanged(ExportablePanel exportable);
}
