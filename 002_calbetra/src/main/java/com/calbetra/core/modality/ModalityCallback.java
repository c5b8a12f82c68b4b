package com.calbetra.core.modality;

/**
 * A component (or the application) that decides in which context its modal windows are guarded.
 */
public interface ModalityCallback {

	/** @return the context of the modal windows opened from here; null for no common context */
	Object getGuardContext();
}
