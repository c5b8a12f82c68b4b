package com.calbetra.core.modal;

/**
 * Permission to open a modal window in a context: only one modal window per context is granted at a
 * time; the holder releases it when its window has closed.
 */
public interface ModalityGuard {

	/** @return whether the modal window may be opened */
	boolean isGranted();

	/** Gives the permission back (when it was granted). */
	void release();
}
