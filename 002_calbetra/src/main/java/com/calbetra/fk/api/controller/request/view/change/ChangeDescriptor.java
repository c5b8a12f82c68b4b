package com.calbetra.fk.api.controller.request.view.change;

/**
 * What a view change request does to its view.
 */
public interface ChangeDescriptor {
}
