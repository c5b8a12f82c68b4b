/*
 * Declares whether a controller's window is modal.
 */
package com.calbetra.core.modal;

/**
 * A controller of a window that may be modal.
 */
public interface ModalController {

	boolean isModal();
}
