/*
 * Contract for a wizard navigation component: it reports which panel class it handles, takes a
 * controller context and command target, and is told to navigate to a step within a dialog.
 */
package com.calbetra.wizard.navigation;

import com.calbetra.core.CommandTarget;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.wizard.navigation.WizardPanel;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.swing.layout.Alignment;
import com.calbetra.swing.IFDialog;

import java.awt.Component;

public interface Navigation {

    Class<? extends WizardPanel> getNavigationType();

    void bindController(ContextProvider context);

    void setContext(CommandTarget context);

    void navigate(WizardStep state, WizardPanel step, IFDialog dialog);

    Component asComponent();

    Component getFooter();

    Alignment getAlignment();

    void resetScrollPane();
}
