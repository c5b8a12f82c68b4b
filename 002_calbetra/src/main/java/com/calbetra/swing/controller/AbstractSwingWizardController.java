/*
 * Extends the dialog controller to drive a multi-step wizard: WizardCommand handlers run the
 * WizardProcessor's proceed, reverse, goto or start chains. When a chain succeeds,
 * leaveAndEnterState finishes the step, checks the transition and rebinds the dialog. During a
 * transition, busy and transitioning are set so that state events do not push button updates.
 * Wizard commands take precedence over the dialog commands in execute and findHandler. Cancel and
 * ok close and dispose the wizard only when their chains succeed.
 */
package com.calbetra.swing.controller;

import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandTarget;
import com.calbetra.core.CommandUtils;
import com.calbetra.core.modal.ModalityGuard;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.controller.dialog.DialogSettings;
import com.calbetra.fk.api.controller.event.ControllerCommand;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.api.wizard.InvalidWizardTransitionException;
import com.calbetra.fk.api.wizard.Wizard;
import com.calbetra.fk.api.wizard.WizardState;
import com.calbetra.fk.api.wizard.navigation.subject.SubjectInfo;
import com.calbetra.fk.impl.controller.button.ButtonConfig;
import com.calbetra.fk.impl.state.StateChangeEvent;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.logging.DipSource;
import com.calbetra.swing.IFDialog;
import com.calbetra.wizard.WizardAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

/**
 * Controller that can handle processes which invoke wizards.
 * 
 */
public abstract class AbstractSwingWizardController extends AbstractSwingDialogController {

    /**
     * Set with busy during a navigation command and cleared again by leaveAndEnterState, so
     * updateDialog can rebind once the step is finished.
     */
    private boolean transitioning = false;

    /**
     * Off by default, so updateDialog does nothing until a subclass calls setLeaveEnabled(true).
     */
    private boolean leaveEnabled = false;

    /**
     * The window given to the constructor. getWindow prefers the dialog when one exists.
     */
    protected Window window;

    private Problem2 validator;

    public AbstractSwingWizardController(ContextProvider pres, Window window, ModelContext data, ModalityGuard disposer,
            SwingModelController parent, DialogSettings dialogSettings) {
        super(pres, data, disposer, parent, dialogSettings);
        this.window = window;
        // The locale comes from the window, so the constructor requires a non-null window.
        controller.setLocale(window.getLocale());
    }

    @Override
    public void handleStateChange(StateChangeEvent event) {
        super.handleStateChange(event);

        Window window = getWindow();
        // When the window implements WizardAction, it also receives the transient model and button
        // configuration, but only outside busy operations.
        if (!busy && getButtonConfig() != null && window != null && (window instanceof WizardAction)) {
            ((WizardAction) window).perform(getTransientModel(), (ButtonConfig) (Object) getButtonConfig());
        }
    }

    @Override
    protected boolean cancel(Component button, Params params) {
        // Closes only if the cancel chain succeeded. Otherwise the return statement resets
        // cancelled to false and returns that false, so a refused cancel is not treated as
        // cancelled.
        if (super.cancel(button, params)) {
            shouldClose();
            dispose();
            return true;
        }
        return cancelled = false;
    }

    /**
     * Closes the wizard on ok if the validation passes.
     * 
     * @param source
     *            the source command
     */
    @Override
    protected boolean ok(Component source, Params params) {
        // As in the plain dialog controller, processOk() runs only when isBusy(true) returns
        // false.
        if (!isBusy(true)) {
            try {
                // A failing ok chain leaves the wizard open.
                if (!executeActionChain(getProcessor().processOk())) {
                    return false;
                }

                shouldClose();
                dispose();
                return true;
            }
            catch (NullPointerException e) {
                // A NullPointerException is logged, with a separate message when the processor
                // itself is null. Execution then falls through to return false.
                if (getProcessor() == null) {
                    getLogger().error("Failed processing ok. Controller is null!", e);
                }
                else {
                    getLogger().error("Failed processing ok. (source:{}, params:{})", new Object[]{source, params, e});
                }
            }
        }
        return false; // not closed
    }

    protected boolean canEnterStep() {
        // Without a dialog, steps can always be entered. With one,
        // SwingUtils.isFocusedValueInternal must hold and the controller, including the dialog's
        // command stack (isBusy(false)), must be idle.
        return getDialog() == null ? true : (SwingUtils.isFocusedValueInternal() && !isBusy(false));
    }

    @Override
    public void execute(Component source, String action, Params params) {
        // Wizard commands are tried before the dialog commands, so WIZARD_NEXT reaches WIZARD_NEXT
        // here rather than the dialog's OK.
        if (!CommandUtils.dispatch(this, WizardCommand.values(), source, action, params)) {
            super.execute(source, action, params);
        }

    }

    @Override
    public CommandHandler findHandler(String name) {
        // Gives the same precedence as execute when a handler is looked up by name.
        CommandHandler handler = CommandUtils.selectHandler(this, WizardCommand.values(), name);
        if (handler == null) {
            handler = super.findHandler(name);
        }

        return handler;
    }

    @Override
    protected Object handleUnrecognizedCommand(ControllerCommand command) {
        switch (command) {
        case LEAVE_AND_ENTER_STATE:
            // The framework command for a step change skips the processor chain and goes straight
            // to finishing the step and checking the transition.
            return leaveAndEnterState();
        default:
            return super.handleUnrecognizedCommand(command);
        }
    }

    public enum WizardCommand implements CommandHandler, DipSource {

        /**
         * The proceed chain runs only when canEnterStep allows it. The step changes only when that
         * chain succeeds. The finally block clears both flags even if a call throws.
         */
        WIZARD_NEXT("WIZARD_NEXT") {

            @Override
            protected void execute(AbstractSwingWizardController wizard, Component source, String action, Params params) {
                try {
                    wizard.busy = true;
                    wizard.transitioning = true;
                    if (wizard.canEnterStep() && wizard.executeActionChain(wizard.getWizardProcessor().processProceed())) {
                        wizard.leaveAndEnterState();
                    }
                }
                finally {
                    wizard.busy = false;
                    wizard.transitioning = false;
                }
            }
        },
        WIZARD_PREVIOUS("WIZARD_PREVIOUS") {
            @Override
            protected void execute(AbstractSwingWizardController wizard, Component source, String action, Params params) {
                // With no previous step, the command is only logged and nothing runs.
                if (wizard.getWizard().hasPrevious()) {
                    try {
                        wizard.busy = true;
                        wizard.transitioning = true;
                        if (wizard.canEnterStep()
                                && wizard.executeActionChain(wizard.getWizardProcessor().processReverse())) {
                            wizard.leaveAndEnterState();
                        }
                    }
                    catch (InvalidWizardTransitionException e) {
                        // A rejected reverse transition is logged instead of being thrown. The
                        // flags are still cleared by the finally block.
                        getLogger().error("Command:{} is not supported.", "WIZARD_PREVIOUS", e);
                    }
                    finally {
                        wizard.busy = false;
                        wizard.transitioning = false;
                    }
                }
                else {
                    getLogger().error("Command:{} is not supported.", "WIZARD_PREVIOUS");
                }
            }
        },

        WIZARD_GOTO("WIZARD_GOTO") {
            @Override
            protected void execute(AbstractSwingWizardController wizard, Component source, String action, Params params) {
                // The step list sends a WizardState, the subject buttons a SubjectInfo; only an
                // accessible step is entered, otherwise the current step stays.
                Object target = params.get("wizardState");
                // Any other params value yields a null id. No state then matches, because
                // equals(null) is false, so nothing happens.
                String id = target instanceof SubjectInfo ? ((SubjectInfo) target).getId() : target instanceof WizardState ? ((WizardState) target).getId() : null;
                for (WizardState state : wizard.getWizard().getStates()) {
                    // An inaccessible step is skipped even when its id matches.
                    if (state.isAccessible() && state.getId().equals(id)) {
                        try {
                            wizard.busy = true;
                            wizard.transitioning = true;
                            if (wizard.canEnterStep() && wizard.executeActionChain(wizard.getWizardProcessor().processGoto(id))) {
                                wizard.leaveAndEnterState();
                            }
                        }
                        finally {
                            wizard.busy = false;
                            wizard.transitioning = false;
                        }
                    }
                }
            }
        },

        WIZARD_START("WIZARD_START") {
            @Override
            protected void execute(AbstractSwingWizardController wizard, Component source, String action, Params params) {
                // WIZARD_START sets neither busy nor transitioning. If the start chain fails or
                // the step cannot be entered, the wizard is disposed.
                if (wizard.canEnterStep() && (wizard.executeActionChain(wizard.getWizardProcessor().processStart()))) {
                    wizard.leaveAndEnterState();
                }
                else {
                    wizard.dispose();
                }
            }

        };

        private String commandName;

        private WizardCommand(String name) {
            this.commandName = name;
        }

        @Override
        public boolean accepts(String command, CommandTarget target) {
            return MapUtils.matches(command, getName());
        }

        @Override
        public String getName() {
            return commandName;
        }

        @Override
        public <T extends CommandTarget> boolean handle(T target, Component source, String commandId, Params params) {
            if (target instanceof AbstractSwingWizardController) {
                ProgressIndicator progress = SwingUtils.getBlocker(source);
                // Same blocker bracket as the dialog commands; the closing call sits in finally.
                SwingUtils.isBlocking(progress);
                try {

                    execute((AbstractSwingWizardController) target, source, commandId, params);

                }
                finally {
                    SwingUtils.isBlockerActive(progress);
                }
                return true;
            }
            return false;
        }

        protected abstract void execute(AbstractSwingWizardController wizard, Component source, String action, Params params);

    }

    // helpers
    protected boolean leaveAndEnterState() {
        try {
            // transitioning is cleared in finally, so the following updateDialog call is not
            // suppressed even if finishStep throws.
            finishStep();
        }
        finally {
            transitioning = false;
        }
        // An invalid transition disposes the whole wizard and reports false.
        if (!isTransitionValid()) {
            dispose();
            return false;
        }
        updateDialog(true);
        focusDialogContainer();
        return true;
    }

    protected abstract void prepareStep();

    protected abstract boolean isTransitionValid();

    protected abstract void finishStep();

    public abstract Wizard getWizard();

    protected WizardProcessor getWizardProcessor() {
        return (WizardProcessor) controller;
    }
    
    /**
     * Always returns the constructor's window, unlike getWindow, which returns the dialog when one
     * exists.
     */
    public Window getWindow2() {
        return window;
    }
    
    @Override
    public Window getWindow() {
        return getDialog() == null ? window : getDialog();

    }

    @Override
    protected void updateDialog(boolean willBind) {
        // Adds two conditions to the parent's update: no transition in progress, and leaving
        // enabled.
        if (!transitioning && isLeaveEnabled()) {
            super.updateDialog(willBind);
        }

    }

    protected void focusDialogContainer() {
        IFDialog dialog = getDialog();
        if (dialog != null) {
            Container container = dialog.getExtraContainer();
            if (container != null) {
                // The extra container is connected after every successful step change.
                connect(container);
            }
        }

    }

    protected boolean isLeaveEnabled() {
        return leaveEnabled;
    }

    protected void setLeaveEnabled(boolean enabled) {
        this.leaveEnabled = enabled;
    }

    public Problem2 getValidator() {
        return validator;
    }

    public void setValidator(Problem2 validator) {
        this.validator = validator;
    }
}
