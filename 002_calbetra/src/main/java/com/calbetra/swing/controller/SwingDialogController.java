/*
 * Concrete modal dialog controller for one IFDialog: it binds the dialog to a DialogPresenter,
 * loads it and shows it centered when connectable. Ok, cancel and force-close each dispose it once
 * their chain succeeds, and each sets the cancelled flag that decides table release.
 */
package com.calbetra.swing.controller;

import com.calbetra.core.modal.ModalityGuard;
import com.calbetra.desktop.DialogTag;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.DialogPresenter;
import com.calbetra.fk.api.controller.Presenter;
import com.calbetra.fk.api.controller.dialog.DialogSettings;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.controller.DialogControllerImpl;
import com.calbetra.swing.IFDialog;

import java.awt.Component;
import java.awt.Window;

/**
 * UI controller for modal dialogs.
 * 
 */
public class SwingDialogController extends AbstractSwingDialogController {

    private IFDialog dialog;

    /**
     * Constructor.
     */
    public SwingDialogController(ModelContext data, ContextProvider pres, IFDialog dialog, ModalityGuard disposer,
            SwingModelController parent, DialogSettings dialogSettings) {
        super(pres, data, disposer, parent, dialogSettings);
        this.dialog = dialog;
        // Locale and dialog id come from the dialog, so this constructor requires a non-null
        // dialog.
        controller.setLocale(dialog.getLocale());
        getDialogPresenter().setDialogId(dialog.getDialogId());
    }

    /**
     * Constructor.
     */
    protected SwingDialogController(DialogControllerImpl presenter, IFDialog dialog, ModalityGuard disposer) {
        super(presenter, disposer);

        // Unlike the public constructor, this one sets neither the locale nor the dialog id.
        this.dialog = dialog;
    }

    /**
     * Closes the dialog on cancel.
     * 
     * @param button the cancel Button.
     */
    @Override
    protected boolean cancel(Component button, com.calbetra.core.CommandTarget.Params params) {
        // Set before the chain runs. A failed cancel leaves it true here, unlike in the wizard
        // controller.
        cancelled = true;

        if (super.cancel(button, params)) {
            dispose();
            return true;
        }

        return false;
    }

    /**
     * Closes the dialog on ok if the validation passes.
     * 
     * @param button the ok <code>Button</code>.
     */
    @Override
    protected boolean ok(Component button, com.calbetra.core.CommandTarget.Params params) {
        // Because of short-circuiting, processOk() is invoked only when isBusy(true) returns
        // false.
        if (!isBusy(true) && executeActionChain(getProcessor().processOk())) {
            // A successful ok clears any cancelled state left by an earlier failed cancel, so
            // tables are released.
            cancelled = false;
            dispose();
            return true;
        }
        return false;
    }

    @Override
    protected boolean requestForceClose(Component source, com.calbetra.core.CommandTarget.Params params) {
        if (super.requestForceClose(source, params)) {
            cancelled = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isConnectable() {
        // The presenter's load chain must succeed before the content pane is connected and the
        // dialog appears.
        if (super.isConnectable() && executeActionChain(getDialogPresenter().load())) {
            connect(dialog.getContentPane());
            dialog.showCentered();
            return true;
        }
        return false;
    }

    protected DialogPresenter getDialogPresenter() {
        return (DialogPresenter) controller;
    }

    @Override
    public Window getWindow() {
        return dialog;
    }

    @Override
    protected IFDialog getDialog() {
        return dialog;
    }

    /**
     * Not supported in swing.
     */
    public <E extends DialogTag> E getEmptyPresenter() {
        return null;
    }

    @Override
    protected <T extends Presenter> Class<T> getControllerClass() {
        // The raw double cast widens the fixed DialogPresenter class to the caller's type
        // parameter T.
        return (Class<T>) (Class) DialogPresenter.class;
    }

    @Override
    public void dispose() {
        // The parent disposes first and releases the modality guard. The dialog is then disposed
        // and nulled, so getDialog and getWindow return null afterwards.
        super.dispose();
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
    }

}
