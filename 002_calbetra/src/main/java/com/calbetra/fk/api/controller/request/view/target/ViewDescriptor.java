package com.calbetra.fk.api.controller.request.view.target;

/**
 * The view a view change request is about.
 */
public interface ViewDescriptor {
}
