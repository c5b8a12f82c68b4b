/*
 * Adds the wizard moves to a dialog processor. Each move returns an ActionResult, while a backward
 * move that is not allowed throws InvalidWizardTransitionException.
 */
package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;

/**
 * The steps of a wizard dialog: start, on to the next step (only from a valid step), back, to an
 * accessible step.
 * OK finishes it, Cancel ends it (DialogProcessor).
 */
public interface WizardProcessor extends DialogProcessor {

    ActionResult processStart();

    ActionResult processProceed();

    ActionResult processReverse() throws InvalidWizardTransitionException;

    ActionResult processGoto(String step);

    Wizard getWizard();
}
