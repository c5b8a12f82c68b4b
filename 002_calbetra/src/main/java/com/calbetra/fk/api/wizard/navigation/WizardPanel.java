/*
 * Shows one wizard step and gives it back on request.
 */
package com.calbetra.fk.api.wizard.navigation;

import com.calbetra.fk.api.wizard.WizardStep;

/**
 * The panel that shows a wizard's current step.
 */
public interface WizardPanel {

    WizardStep getStep();
}
