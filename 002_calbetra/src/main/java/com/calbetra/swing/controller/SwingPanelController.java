/*
 * Controller for an embedded PanelSpec inside a window, bound to a PanelPresenter, with the panel
 * commands RESTORE and EXPORT_XML. Data may be null: the controller then reports connectable
 * without connecting and ignores state, data and value events. When data is
 * ImportedValueHolder.GLOBAL and the panel shows a ModelTable, changes from a bound field refresh
 * the table while the field keeps its value.
 */
package com.calbetra.swing.controller;

import com.calbetra.core.CommandHandler;
import com.calbetra.core.CommandTarget;
import com.calbetra.core.CommandUtils;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.event.DataEvent;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.PanelPresenter;
import com.calbetra.fk.api.controller.Presenter;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.state.StateChangeEvent;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.storage.file.ByteStreamHolder;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.swing.ModelBound;
import com.calbetra.swing.PanelSpec;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XMLWriter.ExportType;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.ObjectDescriber;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

public class SwingPanelController extends SwingModelController {

    private PanelSpec panel;

    private Window window;

    /**
     * Constructor.
     */
    public SwingPanelController(ModelContext data, ContextProvider pres, SwingModelController parent, Window window, PanelSpec panel) {
        // Panels pass null dialog settings to the parent.
        super(pres, data, parent, null);
        this.window = window;
        this.panel = panel;
        // Locale and panel id come from the window and the panel, so both must be non-null.
        controller.setLocale(window.getLocale());
        getPanelPresenter().setPanelId(panel.getId());
    }

    @Override
    protected void initializeSubclass() {
        // The persistence resource is installed before the parent's subclass initialization runs.
        ByteStreamHolder resource = new ByteStreamHolder();
        getPanelPresenter().setPersistenceResource(resource);
        super.initializeSubclass();
    }

    @Override
    public boolean isConnectable() {
        // With no data there is nothing to bind, so connection is reported as done without
        // connecting the panel.
        if (getData() == null) {
            return true;
        }
        if (super.isConnectable()) {

            // The panel itself is connected, which assumes the PanelSpec is a Container.
            connect((Container) panel);
            return true;
        }
        return false;
    }

    @Override
    public void handleStateChange(StateChangeEvent event) {
        // State changes are dropped while the panel has no data.
        if (getData()!=null) {
            super.handleStateChange(event);
        }
    }

    @Override
    public void dataChanged(DataEvent event) {
        if (getData() != null) {
            // This runs only for global data, a ModelBound event source and a ModelTable view.
            if (getData().equals(ImportedValueHolder.GLOBAL) && event.getSource() instanceof ModelBound && panel.getView() instanceof ModelTable) {
                ModelBound sourceField = (ModelBound) event.getSource();
                // The field's value is captured before the table model refresh and written back
                // afterwards, so the field ends with the value it held before the refresh.
                Object val = sourceField.getValue();
                ((ModelTable) panel.getView()).getTableModel().refresh();
                sourceField.setValue(val);
            }
            // The normal data-change handling runs in every case where data exists.
            super.dataChanged(event);
        }
    }

    @Override
    public void valueChanged(DataEvent event, Object newValue) {
        // Value changes are also dropped while there is no data.
        if (getData() != null) {
            super.valueChanged(event, newValue);
        }
    }

    @Override
    public Window getWindow() {
        return window;
    }

    @Override
    public Component getAlertParent() {
        // Alerts and the component root both use the owning window, because a panel has no dialog
        // of its own.
        return getWindow();
    }

    @Override
    public Component getComponent() {
        return getWindow();
    }

    @Override
    public boolean isSkippable() {
        // Panels always report themselves as skippable.
        return true;
    }

    @Override
    protected <T extends Presenter> Class<T> getControllerClass() {
        return (Class<T>) (Class) PanelPresenter.class;
    }

    protected PanelPresenter getPanelPresenter() {
        return (PanelPresenter) controller;
    }

    @Override
    public void execute(Component source, String action, Params params) {
        // Panel commands are tried first; an unhandled action falls back to the parent's dispatch.
        if (!CommandUtils.dispatch(this, PanelCommand.values(), source, action, params)) {
            super.execute(source, action, params);
        }
    }

    @Override
    public CommandHandler findHandler(String name) {
        // Lookup by name uses the same panel-first precedence.
        CommandHandler handler = CommandUtils.selectHandler(this, PanelCommand.values(), name);
        if (handler == null) {
            handler = super.findHandler(name);
        }

        return handler;
    }

    /**
     * Reloads model data.
     */
    protected boolean restore(Component component, Params params) {
        // Unlike the dialog version, this restore has no busy guard and runs the presenter's
        // restore chain directly.
        return executeActionChain(getPanelPresenter().processRestore());
    }

    /**
     * Writes the panel to exported-named-panels/, in the file of its id.
     */
    protected boolean exportXML() {
        try {
            // The cast requires the panel to be XmlSerializable. The export is named by the panel
            // id, falling back to the panel via MapUtils.firstNonNull.
            XMLWriter.export((XmlSerializable) panel, MapUtils.firstNonNull(panel.getId(), panel), ExportType.NAMED_PANEL);
            return true;
        }
        catch (IFXMLWriteException e) {
            // A failure is logged with the panel id and reported as false.
            getLogger().error("Failed exporting the panel:{}", panel.getId(), e);
            return false;
        }
    }

    @Override
    public String toString() {
        // panelId is null when no panel is set; the data appears as defaultContext.
        return ObjectDescriber.describe(this, new Object[]{"panelId", panel != null ? panel.getId() : null, "defaultContext", getData()});
    }

    @Override
    public ContextProvider getPresentationModel() {
        // Returns null when no controller is attached, avoiding the presenter cast.
        return controller == null ? null : getPanelPresenter().getPresentationTransientModel();
    }

    /**
     * The panel-specific commands: RESTORE and EXPORT_XML.
     */
    public enum PanelCommand implements CommandHandler {
        RESTORE("RESTORE") {
            @Override
            protected void execute(SwingPanelController panelController, Component source, String action, Params params) {
                panelController.restore(source, params);
            }
        },
        EXPORT_XML("EXPORT_XML") {
            @Override
            protected void execute(SwingPanelController panelController, Component source, String action, Params params) {
                panelController.exportXML();
            }
        };

        private String commandName;

        private PanelCommand(String name) {
            commandName = name;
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
            // Other targets are declined with false, so the dispatcher can try further handlers.
            if ((target instanceof SwingPanelController)) {
                ProgressIndicator progress = SwingUtils.getBlocker(source);
                // The same blocker bracket as the dialog commands; the closing call sits in
                // finally, so it runs even when restore or the export throws.
                SwingUtils.isBlocking(progress);
                try {
                    execute((SwingPanelController) target, source, commandId, params);
                }
                finally {
                    SwingUtils.isBlockerActive(progress);
                }
                return true;
            }
            return false;
        }

        protected abstract void execute(SwingPanelController controller, Component source, String action, Params params);
    }
}
