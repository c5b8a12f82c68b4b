/*
 * Supplies the shared behaviour of modal dialog controllers: it routes the commands CANCEL, OK,
 * FORCE_CLOSE, RESTORE and EXPORT_XML to methods that run action chains from the DialogProcessor
 * held in the inherited controller field. Subclasses supply the dialog and the ok step. The busy
 * flag is set while cancel, force-close and restore run. While it is set, state-change events do
 * not rebind the dialog's buttons. The cancelled flag decides whether tables are released. dispose
 * releases the ModalityGuard at most once.
 */
package com.calbetra.swing.controller;

import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandTarget;
import com.calbetra.core.CommandUtils;
import com.calbetra.core.command.CommandStack;
import com.calbetra.core.modal.ModalController;
import com.calbetra.core.modal.ModalityGuard;
import com.calbetra.desktop.ComponentFilter;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.DialogProcessor;
import com.calbetra.fk.api.controller.dialog.DialogSettings;
import com.calbetra.fk.api.controller.event.ControllerCommand;
import com.calbetra.fk.api.controller.focus.FieldSelection;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.controller.AbstractCancellableControllerImpl;
import com.calbetra.fk.impl.controller.button.ButtonConfig;
import com.calbetra.fk.impl.state.StateChangeEvent;
import com.calbetra.storage.file.ByteStreamHolder;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.IFDialog;
import com.calbetra.swing.table.TableHandle;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XMLWriter.ExportType;
import com.calbetra.util.ObjectDescriber;

import java.awt.Component;
import java.awt.Container;

public abstract class AbstractSwingDialogController extends SwingModelController implements ModalController {

    // State Variables
    protected boolean busy = false;

    /**
     * Set by cancel. shouldReleaseTables returns its negation, so a cancelled dialog keeps its
     * tables.
     */
    protected boolean cancelled = false;

    /**
     * Released and nulled in dispose. It is null after the first dispose, so later dispose calls
     * do not release it again.
     */
    private ModalityGuard disposer;

    /**
     * Constructor.
     */
    public AbstractSwingDialogController(ContextProvider pres, ModelContext data, ModalityGuard disposer, SwingModelController parent, DialogSettings dialogSettings) {
        super(pres, data, parent, dialogSettings);
        this.disposer = disposer;
    }

    /**
     * Constructor.
     */
    protected AbstractSwingDialogController(AbstractCancellableControllerImpl presenter, ModalityGuard disposer) {
        super(presenter);
        this.disposer = disposer;
    }

    @Override
    protected void initMaps() {
        // The parent maps are built first. After that, a fresh ByteStreamHolder is installed as
        // the processor's persistence resource.
        super.initMaps();

        ByteStreamHolder byteStreamHolder = new ByteStreamHolder();

        getProcessor().setPersistenceResource(byteStreamHolder);

    }

    @Override
    public void execute(Component source, String action, Params params) {
        // Dialog commands are offered first. Only when CommandUtils.dispatch reports that no
        // DialogCommand handled the action does the inherited dispatch run.
        if (!CommandUtils.dispatch(this, DialogCommand.values(), source, action, params)) {
            super.execute(source, action, params);
        }
    }

    @Override
    public CommandHandler findHandler(String name) {
        // Same precedence as execute: a matching DialogCommand wins, and the superclass is asked
        // only when none matches.
        CommandHandler handler = CommandUtils.selectHandler(this, DialogCommand.values(), name);
        if (handler == null) {
            handler = super.findHandler(name);
        }

        return handler;
    }

    /**
     * Cancels the current process.
     * 
     * @param source
     *            the command source
     */
    protected boolean cancel(Component source, Params params) {
        // Both flags are set before the processor check. A null processor therefore still leaves
        // cancelled true, and busy is cleared by the finally block.
        busy = true;
        cancelled = true;

        try {
            DialogProcessor processor = getProcessor();
            if (processor == null) {
                return false;
            }
            // The result is whatever the processor's cancel action chain reports through
            // executeActionChain. Subclasses decide whether to close on true.
            return executeActionChain(processor.processCancel());
        }
        finally {
            busy = false;
        }
    }

    /**
     * Closes the dialog on ok if the validation passes.
     * 
     * @param button
     *            the ok <code>Button</code>.
     */
    protected abstract boolean ok(Component button, Params params);

    @Override
    protected Object handleUnrecognizedCommand(ControllerCommand command) {
        // Framework commands arrive without a Swing source or params, so the handlers get null for
        // both. Their boolean result is returned boxed as the Object result.
        switch (command) {
        case OK:
            return ok(null, null);
        case FORCE_CLOSE:
            return requestForceClose(null, null);
        case CANCEL:
            return cancel(null, null);
        default:
            return super.handleUnrecognizedCommand(command);
        }
    }

    protected DialogProcessor getProcessor() {
        // Casts the inherited controller field, so it fails if that controller is not a
        // DialogProcessor.
        return (DialogProcessor) controller;
    }

    public void configureDeleteOnCancel(boolean deleteOnCancel, TableHandle table, ModelContext data) {
        // A null table passes a null context, so only the model context is configured.
        getProcessor().setDeleteContextOnCancel(deleteOnCancel, table == null ? null : table.getContext(), data);
    }

    protected boolean requestForceClose(Component source, Params params) {
        // Subclasses can override this hook to act on the result, as the dialog controller does by
        // clearing cancelled on success.
        return forceClose(source, params);
    }

    /**
     * Synchronized so two force-close requests cannot interleave. busy keeps state events from
     * rebinding the dialog while the chain runs.
     */
    protected synchronized boolean forceClose(Component button, Params params) {
        busy = true;

        try {
            // A failing chain leaves the dialog open and returns false; it is not disposed.
            if (!executeActionChain(getProcessor().processForceClose())) {
                return false;
            }

            shouldClose();
            dispose();
            return true;
        }
        finally {
            busy = false;
        }
    }

    /**
     * Reloads model data.
     */
    protected boolean requestRestore(Component source, Params params) {
        // This unsynchronized busy check drops a restore while another operation runs. restore
        // repeats the check under the lock, because the flag may change between the two checks.
        if (!busy) {
            return restore(source, params);
        }
        return false;
    }

    protected synchronized boolean restore(Component button, Params params) {
        // Under the lock, busy is tested and set together. Two concurrent restore calls therefore
        // cannot both run the chain.
        if (!busy) {
            busy = true;
            try {
                return executeActionChain(getProcessor().processRestore());
            }
            finally {
                busy = false;
            }
        }
        return false;
    }

    protected boolean shouldClose() {
        return true;
    }

    /**
     * Writes the dialog to exported-dialogs/, in the file of its dialog id.
     */
    protected boolean exportXML() {
        IFDialog dialog = getDialog();
        try {
            // The dialog id names the export. MapUtils.firstNonNull falls back to the dialog
            // object when the id is null.
            XMLWriter.export(dialog, MapUtils.firstNonNull(dialog.getDialogId(), dialog), ExportType.DIALOG);
            return true;
        }
        catch (IFXMLWriteException e) {
            // An export failure is logged and reported as false instead of being thrown to the
            // command handler.
            getLogger().error("Failed exporting the dialog:{}", dialog, e);
            return false;
        }
    }

    @Override
    public ContextProvider getPresentationModel() {
        // Returns null when no controller is attached, rather than failing in the cast in
        // getProcessor.
        return controller == null ? null : getProcessor().getPresentationTransientModel();
    }

    protected abstract IFDialog getDialog();

    @Override
    public Component getComponent() {
        return getDialog();
    }

    @Override
    public Component getAlertParent() {
        IFDialog dialog = getDialog();
        // Falls back to the owning window when no dialog exists yet, or when it has been disposed.
        return dialog != null ? dialog : getWindow();
    }

    protected void refreshDialog() {
        // Binds (willBind true) only once a button configuration is available.
        if (getButtonConfig() != null) {
            updateDialog(true);
        }
    }

    protected void updateDialog(boolean willBind) {
        // The double cast through Object converts whatever type getButtonConfig declares into
        // ButtonConfig. A config of another runtime type would fail here.
        ButtonConfig buttonConfig = (ButtonConfig) (Object) getButtonConfig();
        IFDialog dialog = getDialog();
        // Nothing happens until both the button configuration and the dialog exist.
        if (buttonConfig != null && dialog != null) {
            dialog.onDataBound(buttonConfig, willBind);
        }
    }

    @Override
    public void handleStateChange(StateChangeEvent event) {
        super.handleStateChange(event);
        // Only outside cancel, force-close and restore are state changes pushed to the dialog, as
        // an update without binding.
        if (!busy) {
            updateDialog(false);
        }
    }

    @Override
    public boolean isConnectable() {
        if (super.isConnectable()) {
            // Once the parent reports it can connect, the dialog is bound to its buttons right
            // away.
            refreshDialog();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        // The parent cleans up first; only then is the modality guard released.
        super.dispose();
        if (disposer != null) {
            disposer.release();
            disposer = null;
        }
    }

    @Override
    public boolean isModal() {
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    protected boolean shouldReleaseTables() {
        return !cancelled;
    }

    @Override
    public boolean isBusy(boolean autoSave) {
        // The parent's busy state always wins. For autoSave calls (ok uses isBusy(true)), a busy
        // dialog command stack is ignored.
        if (super.isBusy(autoSave)) {
            return true;
        }

        if (autoSave) {
            return false;
        }

        IFDialog dialog = getDialog();
        if (dialog != null) {
            // Without a dialog or command stack the controller counts as idle. Otherwise the
            // stack's own busy state decides.
            CommandStack res = dialog.getCommandStack();
            if (res != null) {
                return res.isBusy();
            }
        }
        return false;
    }

    /**
     * Moves focus to the initial field and shows the dialog if it is hidden.
     */
    public void showDialog() {
        IFDialog dialog = getDialog();
        if (dialog != null) {
            // Focus is requested before the dialog is shown. A missing initial field selection is
            // simply ignored by focusFirstField.
            focusFirstField(dialog.getContentPane(), getProcessor().getInitialFieldSelection());
            if (!dialog.isVisible()) {
                dialog.setVisible(true);
            }
        }
    }

    /**
     * Maps dialog command names to controller methods. Each constant's execute runs inside the
     * blocker bracket set up by handle.
     */
    public enum DialogCommand implements CommandHandler {
        CANCEL("CANCEL") {
            @Override
            protected void execute(AbstractSwingDialogController controller, Component source, String action, Params params) {
                controller.cancel(source, params);
            }
        },
        OK("OK") {
            @Override
            public boolean accepts(String action, CommandTarget forObject) {
                // OK also answers CLOSE and WIZARD_NEXT. When the wizard controller dispatches,
                // its WizardCommand set is tried first, so there WIZARD_NEXT reaches the wizard
                // step instead.
                return action != null && (action.equals("OK") || action.equals("CLOSE") || action.equals("WIZARD_NEXT"));
            };

            @Override
            protected void execute(AbstractSwingDialogController controller, Component source, String action, Params params) {
                controller.ok(source, params);
            }
        },
        FORCE_CLOSE("FORCE_CLOSE") {
            @Override
            protected void execute(AbstractSwingDialogController controller, Component source, String action, Params params) {
                controller.requestForceClose(source, params);
            }
        },
        RESTORE("RESTORE") {
            @Override
            protected void execute(AbstractSwingDialogController controller, Component source, String action, Params params) {
                controller.requestRestore(source, params);
            }

        },
        EXPORT_XML("EXPORT_XML") {
            @Override
            protected void execute(AbstractSwingDialogController controller, Component source, String action, Params params) {
                controller.exportXML();
            }
        };

        private String commandName;

        private DialogCommand(String name) {
            commandName = name;
        }

        @Override
        public boolean accepts(String command, CommandTarget target) {
            // All other constants match only their own name, as judged by MapUtils.matches.
            return MapUtils.matches(command, getName());
        }

        @Override
        public String getName() {
            return commandName;
        }

        @Override
        public <T extends CommandTarget> boolean handle(T target, Component source, String commandId, Params params) {
            // Other targets are declined with false, so the dispatcher can try further handlers.
            if (target instanceof AbstractSwingDialogController) {
                // The blocker found for the source brackets the command: SwingUtils.isBlocking
                // before, SwingUtils.isBlockerActive in finally, so the closing call runs even if
                // the command throws.
                ProgressIndicator progress = SwingUtils.getBlocker(source);
                SwingUtils.isBlocking(progress);
                try {
                    execute((AbstractSwingDialogController) target, source, commandId, params);
                }
                finally {
                    SwingUtils.isBlockerActive(progress);
                }
                return true;
            }
            return false;
        }

        protected abstract void execute(AbstractSwingDialogController controller, Component source, String action, Params params);

    }

    protected void focusFirstField(Container container, FieldSelection fieldSelection) {
        if (container == null || fieldSelection == null) {
            return;
        }

        // Looks up the named field in its context. The filter admits only AWT Components that are
        // focusable, so a hidden or disabled match yields null and nothing is focused.
        FocusableComponent field = findComponent(fieldSelection.getName(), fieldSelection.getContext(),
            new ComponentFilter<FocusableComponent>() {
                @Override
                public boolean accept(FocusableComponent spec) {
                    return spec instanceof Component && (((Component) spec).isFocusable());
                }
            });
        if (field != null && field instanceof Component) {
            ((Component) field).requestFocusInWindow();
        }
    }

    @Override
    protected String getDefaultContextDescription() {
        // Adds the current dialog under currentDialog to the parent's description.
        return ObjectDescriber.describe(super.getDefaultContextDescription(), new Object[]{"currentDialog", getDialog()});
    }
}
