/*
 * Drives a Wizard through the cancellable dialog base. Every move runs through move(), which turns
 * a refused transition into a failed result carrying an alert and then refreshes the buttons from
 * the wizard's state. Start takes the snapshot before entering the first step, and Cancel cancels
 * the wizard before restoring it.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;

/**
 * The controller of a wizard dialog. Start stores the data and enters the first step, Next moves
 * on only from a valid step (its errors are shown otherwise), Previous goes back, Goto goes to an
 * accessible step, OK finishes on the last step once it is valid, Cancel brings the stored data back. The button configuration
 * follows the wizard: WIZARD_NEXT, WIZARD_PREVIOUS and OK are enabled only where those moves are
 * allowed.
 */
public class WizardControllerImpl extends DialogControllerImpl implements WizardProcessor {

    private Wizard wizard;

    public WizardControllerImpl() {
        // No wizard is set yet, so every command starts out disabled.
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
        // The wizard starts only after the snapshot succeeded. Otherwise the store failure is
        // returned as it is.
        return result.isDone() ? move(wizard::start) : result;
    }

    @Override
    public ActionResult processProceed() {
        // The wizard checks the current step against the main model before advancing.
        return move(() -> wizard.next(getMainTransientModel()));
    }

    @Override
    public ActionResult processReverse() throws InvalidWizardTransitionException {
        // An InvalidWizardTransitionException from previous() reaches the caller instead of
        // becoming a failed result. The buttons are refreshed either way.
        try {
            wizard.previous();
            return ActionResult.done();
        } finally {
            updateButtons();
        }
    }

    @Override
    public ActionResult processGoto(String step) {
        return move(() -> wizard.goTo(step));
    }

    @Override
    public ActionResult processOk() {
        return move(() -> wizard.finish(getMainTransientModel()));
    }

    @Override
    public ActionResult processCancel() {
        // The wizard is closed before the data is restored, so the buttons already reflect the
        // closed state when the restore result comes back.
        wizard.cancel();
        updateButtons();
        return super.processCancel();
    }

    private interface Move {
        void run() throws InvalidWizardTransitionException;
    }

    /**
     * Makes the move; a refused move fails with its problems (or its error) in the alert.
     */
    private ActionResult move(Move move) {
        try {
            move.run();
            return ActionResult.done();
        } catch (InvalidWizardTransitionException e) {
            // When the exception carries no problems, the alert shows the exception's message.
            // Otherwise the alert lists each problem.
            return ActionResult.failed(e.getProblems().isEmpty() ? createErrorAlert(e) : createValidationAlert(e.getProblems()));
        } finally {
            // Runs on success and on failure, so the buttons always match the wizard's state after
            // a move.
            updateButtons();
        }
    }

    private void updateButtons() {
        buttonConfig.setEnabled("WIZARD_NEXT", wizard != null && wizard.hasNext());
        buttonConfig.setEnabled("WIZARD_PREVIOUS", wizard != null && wizard.hasPrevious());
        buttonConfig.setEnabled("OK", wizard != null && wizard.canFinish());
        buttonConfig.setEnabled("CANCEL", wizard != null && !wizard.isClosed());
        // Restore is never offered during a wizard.
        buttonConfig.setEnabled("RESTORE", false);
    }
}
