package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;

/**
 * The controller of a wizard dialog. Start stores the data and enters the first step, Next moves
 * on only from a valid step (its errors are shown otherwise), Previous goes back, OK finishes on
 * the last step once it is valid, Cancel brings the stored data back. The button configuration
 * follows the wizard: WIZARD_NEXT, WIZARD_PREVIOUS and OK are enabled only where those moves are
 * allowed.
 */
public class WizardControllerImpl extends DialogControllerImpl implements WizardProcessor {

    private Wizard wizard;

    public WizardControllerImpl() {
        updateButtons();
    }

    public void setWizard(Wizard wizard) {
        this.wizard = wizard;
        updateButtons();
    }

    @Override
    public Wizard getWizard() {
        return wizard;
    }

    @Override
    public ActionResult processStart() {
        ActionResult result = store();
        if (!result.isDone())
            return result;
        try {
            wizard.start();
            return ActionResult.done();
        } catch (InvalidWizardTransitionException e) {
            return failed(e);
        } finally {
            updateButtons();
        }
    }

    @Override
    public ActionResult processProceed() {
        try {
            wizard.next(getMainTransientModel());
            return ActionResult.done();
        } catch (InvalidWizardTransitionException e) {
            return failed(e);
        } finally {
            updateButtons();
        }
    }

    @Override
    public ActionResult processReverse() throws InvalidWizardTransitionException {
        try {
            wizard.previous();
            return ActionResult.done();
        } finally {
            updateButtons();
        }
    }

    @Override
    public ActionResult processOk() {
        try {
            wizard.finish(getMainTransientModel());
            return ActionResult.done();
        } catch (InvalidWizardTransitionException e) {
            return failed(e);
        } finally {
            updateButtons();
        }
    }

    @Override
    public ActionResult processCancel() {
        wizard.cancel();
        updateButtons();
        return super.processCancel();
    }

    private ActionResult failed(InvalidWizardTransitionException e) {
        return ActionResult.failed(e.getProblems().isEmpty() ? createErrorAlert(e) : createValidationAlert(e.getProblems()));
    }

    private void updateButtons() {
        buttonConfig.setEnabled("WIZARD_NEXT", wizard != null && wizard.hasNext());
        buttonConfig.setEnabled("WIZARD_PREVIOUS", wizard != null && wizard.hasPrevious());
        buttonConfig.setEnabled("OK", wizard != null && wizard.canFinish());
        buttonConfig.setEnabled("CANCEL", wizard != null && !wizard.isClosed());
        buttonConfig.setEnabled("RESTORE", false);
    }
}
