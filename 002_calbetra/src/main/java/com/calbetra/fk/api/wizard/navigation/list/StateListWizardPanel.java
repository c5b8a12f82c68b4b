/*
 * A wizard panel that also gives the states of all steps, for a list the user navigates by.
 */
package com.calbetra.fk.api.wizard.navigation.list;

import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.api.wizard.navigation.WizardPanel;

import java.util.List;

/**
 * A wizard panel navigated through the list of its steps.
 */
public interface StateListWizardPanel extends WizardPanel {

    List<WizardState> getStates();
}
