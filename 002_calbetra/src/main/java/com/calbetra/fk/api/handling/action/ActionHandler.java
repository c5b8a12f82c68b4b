/*
 * A model request that also gives a name, whether it can run now, and the message key shown while
 * it runs.
 */
package com.calbetra.fk.api.handling.action;

import com.calbetra.fk.api.controller.request.ModelRequest;

/**
 * A ready-made action (its context already bound) that a button or menu item runs as it is.
 */
public interface ActionHandler extends ModelRequest {

    String getName();

    boolean canRun();

    /** Registry key of the text shown while it runs. */
    String getMessageKey();
}
