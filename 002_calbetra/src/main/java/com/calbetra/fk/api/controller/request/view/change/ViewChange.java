/*
 * The changes a view change request can make: close, open or show.
 */
package com.calbetra.fk.api.controller.request.view.change;

public enum ViewChange implements ChangeDescriptor {
    CLOSE,
    OPEN,
    SHOW
}
