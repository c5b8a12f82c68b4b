/*
 * Maps the dialog lifecycle onto the cancellable base. Opening stores the data, OK validates it,
 * Cancel and Restore reload it, and a forced close accepts whatever is there. The presentation
 * model is the main model itself.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.DialogPresenter;
import com.calbetra.fk.api.controller.DialogProcessor;
import com.calbetra.fk.api.controller.focus.FieldSelection;

/**
 * The controller of a data dialog: the data is stored when the dialog opens; OK keeps the changes
 * when the data is valid, Cancel brings the stored data back, Restore brings it back and stays
 * open, force close keeps the data as it is.
 */
public class DialogControllerImpl extends AbstractCancellableControllerImpl implements DialogPresenter, DialogProcessor {

    private String dialogId;

    @Override
    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    public ActionResult load() {
        // The snapshot is taken here. Cancel and Restore can bring data back only if the
        // persistence resource and model were set before load().
        return store();
    }

    @Override
    public ActionResult processOk() {
        // A failed result carries the ValidationAlert listing the errors; a done result means
        // there were no errors.
        return validate();
    }

    @Override
    public ActionResult processForceClose() {
        // Returns done without validating or restoring.
        return ActionResult.done();
    }

    @Override
    public ContextProvider getPresentationTransientModel() {
        return getMainTransientModel();
    }

    @Override
    public FieldSelection getInitialFieldSelection() {
        // No initial field selection is offered.
        return null;
    }

    @Override
    public String toString() {
        // dialogId may print as null when setDialogId was never called.
        return getClass().getSimpleName() + "[" + dialogId + ", " + getDefaultContext() + "]";
    }
}
