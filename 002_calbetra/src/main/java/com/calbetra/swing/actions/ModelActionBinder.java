/*
 * Connects IFSwingModelAction controls to their ModelAction at run time. The registry key stored
 * under REGISTRY_ID is looked up in the provider's messages. The found action, the provider and a
 * context chosen by id or by default are then set on the control. The controller-based variant
 * first resets the controller's data when no context id is given, and takes the provider from the
 * controller's presentation model.
 */
package com.calbetra.swing.actions;

import com.calbetra.logging.DipSource;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.swing.controller.SwingModelController;

import java.awt.Window;

public class ModelActionBinder implements DipSource {
	
	/**
	 * Simple method to perform a lookup of the ModelAction instance associated 
	 * with the specified action-id.
	 * If the specified actionId cannot be resolved a null is returned.
	 */
	public ModelAction lookupAction(String actionId, ContextProvider context) {
		ModelAction action = null;
		// A null id returns null without consulting the provider.
		if (actionId != null) {
			action = context.getMessages().findAction(actionId);
		}
        return action;
	}
	
	private ContextProvider resolveContext(SwingControllerApi controller) {
		// The controller must be a SwingModelController; any other implementation makes this cast
		// throw a ClassCastException.
		return ((SwingModelController)controller).getPresentationModel();
	}

	/**
	 * Binds the modelaction associated with the specified IFModelAction.
	 */
	public void executeAction(IFSwingModelAction modelAction, SwingControllerApi controller, String contextId, Window prevComponent) {
		String _contextId = contextId;
		if (_contextId == null) {
			controller.getData().reset();
		}
		executeAction(modelAction, resolveContext(controller), _contextId, prevComponent);
	}
	
	public void executeAction(IFSwingModelAction modelAction, ContextProvider provider, String contextId, Window prevComponent) {
		String actionId = (String) modelAction.getValue(IFSwingModelAction.REGISTRY_ID);
		ModelAction action = lookupAction(actionId, provider);
		if (action == null) {
			getLogger().warn("No action found for IFModelActionButton with action id:{}", actionId);
		} else {
			modelAction.setController2(provider);
			// setModelAction calls refresh, so the enabled state is computed before the new
			// context below is set.
			modelAction.setModelAction(action);
			ModelContext context = null;
			if (contextId != null) {
				context = provider.resolve(contextId);
			} else {
				context = provider.getDefaultContext();
			}
			// A null context keeps whatever context the control already had.
			if (context != null) {
				modelAction.setContext(context);
			}
		}
	}

	protected CommandTarget findOwnerDialog(Window prevComponent) {
		CommandTarget ownerDialog = null;
		Window currentOwner = prevComponent;
		// Walks up the owner chain from the given window and returns the first window that is a
		// CommandTarget, or null when the chain ends without one.
		while ((ownerDialog == null) && (currentOwner != null)) {
			if (currentOwner instanceof CommandTarget) {
				ownerDialog = (CommandTarget) currentOwner;
			} else {
				currentOwner = currentOwner.getOwner();
			}
		}
		return ownerDialog;
	}
}
