/*
 * Contract for the steps of a modal data dialog. Each step returns an ActionResult that tells the
 * view how the step ended and what the view must still do, for example show an alert.
 */
package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.focus.FieldSelection;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.io.StreamBuffer;

/**
 * The steps of a modal data dialog: OK keeps the data when it is valid, Cancel brings back the data
 * as it was loaded, Restore brings it back and stays open, force close ends without asking.
 */
public interface DialogProcessor extends Presenter {

    ActionResult processOk();

    ActionResult processCancel();

    /**
     * Unlike processCancel, this gives the user no question to answer before the dialog ends.
     */
    ActionResult processForceClose();

    ActionResult processRestore();

    void setPersistenceResource(StreamBuffer resource);

    /**
     * When set, cancelling the dialog deletes {@code context} (e.g. a table row added for this
     * dialog) of {@code data}.
     */
    void setDeleteContextOnCancel(boolean deleteOnCancel, ModelContext context, ModelContext data);

    ContextProvider getPresentationTransientModel();

    /**
     * @return the field that gets the focus when the dialog shows, or null.
     */
    FieldSelection getInitialFieldSelection();
}
