/*
 * Wraps an ActionHandler as a Swing action. The handler's name becomes the label and tooltip, and
 * refresh enables the action from the handler's canRun. A click passes the handler to the
 * controller or, when there is no controller, to ActionRunner together with an owner window.
 * Context and table binding are ignored, so getContext and getCurrentContext return null.
 */
package com.calbetra.swing.actions;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.handling.action.ActionHandler;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.controller.ActionRunner;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.util.ObjectDescriber;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * An action which executes only the associated action-handler.
 */
public class IFSwingHandledModelAction extends AbstractIFSwingModelAction {
	private static final long serialVersionUID = 1990974035693239720L;
	
	protected ActionHandler actionHandler;

	public IFSwingHandledModelAction(ActionHandler action, CommandTarget frame2) {
		super(frame2);
		setActionHandler(action);

	}

	/**
	 * A null handler leaves the existing NAME and SHORT_DESCRIPTION values untouched.
	 * actionPerformed then does nothing, and refresh disables the action.
	 */
	public void setActionHandler(ActionHandler action) {
		this.actionHandler = action;
		if (actionHandler != null) {
			String actionName = action.getName();
			putValue(NAME, actionName);
			putValue(SHORT_DESCRIPTION, actionName);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProgressIndicator progress = resolveEventRequest(e);
		try {
			if (actionHandler != null) {
				// When the "dialog.centerondirectparentwindow" setting is true (its default), the
				// owner is looked up as a Window from the event source. If the setting is false or
				// no window is found, it falls back to the frame.
				Window ownerWindow = null;
				if (ApplicationConfig.getInstance().getBoolean("dialog.centerondirectparentwindow", true)) {
					ownerWindow = SwingUtils.getSourceComponentOr(e, Window.class, frame);
				}
				if (ownerWindow == null) {
					ownerWindow = frame;
				}
				// The owner window is only passed to ActionRunner; when a controller is set, the
				// controller handles the handler itself.
				if (controller != null) {
					controller.handleEvent(actionHandler);
				} else {
					ActionRunner.run(actionHandler, controller, frame, ownerWindow);
				}
			}
		} catch (Exception ex) {
			getLogger().error("Can't performing model action:{}", actionHandler, ex);
		} finally {
			SwingUtils.isBlockerActive(progress);
		}
	}

	@Override
	public void refresh() {
		try {
			// An exception from canRun is logged and leaves the enabled state unchanged.
			setEnabled(actionHandler != null && actionHandler.canRun());
		} catch (Exception ex) {
			getLogger().error("Can't update the modelAction.", ex);
		}
	}
	
	@Override
	public ISwingAction copy() {
		// The copy shares the same handler, frame and controller.
		IFSwingHandledModelAction instance = new IFSwingHandledModelAction(actionHandler, frame);
		instance.setController(controller);
		return instance;
	}
	
	@Override
	public void bindTable(ModelTable table) {
	}
	
	@Override
	public void setContext(ModelContext context) {
	}

	@Override
	public ModelContext getContext() {
		return null;
	}
	
	@Override
	public ModelContext getCurrentContext() {
		return null;
	}
	
	@Override
	public void reportUnsupportedContextOperation(String operation) {
    	if (operation != null) {
    		getLogger().error("{} does not (yet) support context operations:{}", getClass().getName(), operation);
    	}
	}
	
    @Override
    public String getHelpTopic() {
        return null;
    }

	@Override
	public String toString() {
		return ObjectDescriber.describe(this, new Object[] {
					"actionHandler", actionHandler});
	}
}
