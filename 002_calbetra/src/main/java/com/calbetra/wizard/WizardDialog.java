/*
 * Builds the dialog that runs a wizard. The constructor picks the navigation class from the
 * "wizard.navigation" setting and registers it. It then creates the navigation with this dialog as
 * its panel and lays out the navigation, a card panel of step panels and a row of four buttons.
 * Step panels are added by name with addStep and brought forward with showStep. Each controller
 * request arrives through perform or onDataBound, enables the buttons by their action commands
 * and, while the wizard has a current step, has the navigation redraw from this dialog's states or
 * subjects.
 */
package com.calbetra.wizard;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.api.wizard.WizardStep;
import com.calbetra.fk.api.wizard.navigation.list.StateListWizardPanel;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectInfo;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectStatus;
import com.calbetra.fk.impl.controller.Controller.Request;
import com.calbetra.fk.impl.controller.binding.BoundItem;
import com.calbetra.fk.impl.controller.button.ButtonConfig;
import com.calbetra.i18n.Messages;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.layout.Alignment;
import com.calbetra.wizard.navigation.Navigation;
import com.calbetra.wizard.navigation.NavigationFactory;
import com.calbetra.wizard.navigation2.WizardStateListPanel;
import com.calbetra.wizard.subject.SubjectNavigation;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The dialog of a wizard: its navigation (the step list, or the subjects with their progress dots
 * when the setting "wizard.navigation" is "subject") beside or above the panel of the current step, and the
 * buttons Back, Next, Finish and Cancel, enabled as the controller's button configuration allows.
 */
public class WizardDialog extends IFDialog implements WizardAction, StateListWizardPanel, SubjectNavigation.SubjectWizardPanel {

    private static final long serialVersionUID = -1725946212806185542L;

    /**
     * Source of the current step and of the states; every getter reads it live, so nothing here is
     * cached.
     */
    private final Wizard wizard;

    /**
     * Handed to the navigation in bindController and used by StateSubject to turn state titles
     * into messages.
     */
    private final ContextProvider model;

    /**
     * Created once in the constructor, so its class depends on the configuration as it was at that
     * moment.
     */
    private final Navigation navigation;

    private final CardLayout cards = new CardLayout();

    /**
     * Holds one card per step panel under the step's name; cards switches between them.
     */
    private final JPanel stepPanel = new JPanel(cards);

    /**
     * Step panels by name, so getExtraContainer can return the panel of the current step; a second
     * addStep with the same name replaces the entry.
     */
    private final Map<String, Container> steps = new HashMap<String, Container>();

    /**
     * In creation order; perform walks this list and sets each button by its action command.
     */
    private final List<JButton> buttons = new ArrayList<JButton>();

    public WizardDialog(Frame owner, Wizard wizard, ContextProvider model) {
        super(owner);
        this.wizard = wizard;
        this.model = model;
        // The class must be registered before createNavigation on the next line builds it for
        // WizardDialog; any value other than "subject", a missing one included, selects the step
        // list.
        NavigationFactory.registerNavigation("subject".equals(ApplicationConfig.getInstance().getValue("wizard.navigation"))
                ? SubjectNavigation.class : WizardStateListPanel.class, WizardDialog.class);
        navigation = NavigationFactory.createNavigation(this);
        navigation.bindController(model);
        navigation.setContext(this);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        addButton(buttonPanel, "wizard.previous", "WIZARD_PREVIOUS");
        addButton(buttonPanel, "wizard.next", "WIZARD_NEXT");
        // Finish carries the command "OK", so the button configuration enables it under that name.
        addButton(buttonPanel, "wizard.finish", "OK");
        addButton(buttonPanel, "common.cancel", "CANCEL");
        // beside the steps as the navigation's alignment asks, above them when centred
        Alignment alignment = navigation.getAlignment();
        getContentPane().add(navigation.asComponent(), alignment == Alignment.LEFT ? BorderLayout.WEST
                : alignment == Alignment.RIGHT ? BorderLayout.EAST : BorderLayout.NORTH);
        getContentPane().add(stepPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private void addButton(JPanel panel, String key, String command) {
        // The label comes from the dialog's locale at creation; the action command is also the key
        // passed to ButtonConfig.isEnabled, and the dialog itself receives the clicks.
        JButton button = new JButton(Messages.getMessage(getLocale(), key));
        button.setActionCommand(command);
        button.addActionListener(this);
        buttons.add(button);
        panel.add(button);
    }

    /**
     * Adds the panel of a step; its fields are bound to the model when the step is entered.
     */
    public void addStep(String name, Container panel) {
        // The name must equal the step's getName(), since showStep and getExtraContainer look
        // panels up by it; CardLayout.show with a name it doesn't know leaves the shown card
        // unchanged.
        steps.put(name, panel);
        stepPanel.add(panel, name);
    }

    /**
     * Shows the panel of the given step.
     */
    public void showStep(WizardStep step) {
        cards.show(stepPanel, step.getName());
    }

    @Override
    public Container getExtraContainer() {
        // Null when the wizard has no current step, and also when no panel was added under that
        // step's name.
        return getStep() == null ? null : steps.get(getStep().getName());
    }

    @Override
    public void onDataBound(BoundItem item, boolean willBind) {
        // The bound item is passed on as the request, so it must in fact be a ButtonConfig, the
        // type perform casts it to.
        perform(model, (Request) item);
    }

    /**
     * Enables the buttons as the configuration allows and brings the navigation up to date.
     */
    @Override
    public void perform(ContextProvider context, Request request) {
        // Every button is set on every call, so a command the configuration doesn't enable turns
        // its button off.
        ButtonConfig config = (ButtonConfig) request;
        for (JButton button : buttons) {
            button.setEnabled(config.isEnabled(button.getActionCommand()));
        }
        // Without a current step there is nothing to select, so the navigation keeps its last
        // view.
        if (getStep() != null) {
            navigation.navigate(getStep(), this, this);
        }
    }

    @Override
    public WizardStep getStep() {
        return wizard.getCurrentStep();
    }

    @Override
    public List<WizardState> getStates() {
        return wizard.getStates();
    }

    @Override
    public List<SubjectInfo> getSubjects() {
        // A new list of wrappers on every call, in the order of the wizard's states;
        // SubjectNavigation.navigate asks for it on each refresh.
        List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
        for (WizardState state : getStates()) {
            subjects.add(new StateSubject(state));
        }
        return subjects;
    }

    /**
     * A wizard step as a subject: done once the step is completed.
     */
    private class StateSubject implements SubjectInfo {

        private final WizardState state;

        StateSubject(WizardState state) {
            this.state = state;
        }

        @Override
        public String getId() {
            return state.getId();
        }

        @Override
        public String getLabel(Locale locale) {
            // The title is resolved as a message key through the model's messages, with the model
            // and its default context; getDefaultLabel gives the raw title instead.
            return model.getMessages().getMessage(locale, state.getTitle(), model, model.getDefaultContext());
        }

        @Override
        public String getDefaultLabel(Locale locale) {
            return state.getTitle();
        }

        @Override
        public String getIconKey() {
            return null;
        }

        @Override
        public String getProgressIconKey() {
            return null;
        }

        @Override
        public SubjectStatus getStatus() {
            // Only Boolean.TRUE counts as done; a null completed flag gives NOK, the same as
            // false.
            return Boolean.TRUE.equals(state.getCompleted()) ? SubjectStatus.OK : SubjectStatus.NOK;
        }
    }
}
