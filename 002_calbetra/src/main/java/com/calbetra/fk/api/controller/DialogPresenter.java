/*
 * Dialog controller that is told its dialog id and snapshots the dialog's data when it loads.
 */
package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.action.ActionResult;

/**
 * The controller of a data dialog.
 */
public interface DialogPresenter extends Presenter {

    void setDialogId(String dialogId);

    /**
     * Takes a snapshot of the data the dialog edits, so Cancel and Restore can bring it back.
     */
    ActionResult load();
}
