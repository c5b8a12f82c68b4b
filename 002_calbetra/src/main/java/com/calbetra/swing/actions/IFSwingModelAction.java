package com.calbetra.swing.actions;

import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.controller.command.ModelActionCommand;
import com.calbetra.fk.impl.execution.session.ModelActionSession;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.controller.ActionRunner;
import com.calbetra.swing.table.ModelTable;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Swing action that runs a ModelAction against a context, either through the controller or through
 * ActionRunner.
 */
public class IFSwingModelAction extends AbstractIFSwingModelAction {
	/**
	 * Action-value key for the registry id; ModelActionBinder reads it to find the ModelAction.
	 */
	public static final String REGISTRY_ID = "registryId";
	private static final long serialVersionUID = 1680870944554849582L;
	protected ModelAction modelAction;
    protected ModelContext context;
	/**
	 * Supplies the registry, the default context and the execution provider. This is separate from
	 * the inherited SwingControllerApi controller.
	 */
	private ContextProvider controller2;
    protected String actionId;
    protected ModelTable table;
    
    public IFSwingModelAction(String actionName, ModelAction modelAction, CommandTarget frame,
    		ContextProvider controller) {
    	super(frame);
        this.actionId = actionName;
        putValue(Action.NAME, actionName);
        this.modelAction = modelAction;
        this.controller2 = controller;
    }
    
    public IFSwingModelAction(ModelAction modelAction2, String registryId, CommandTarget frame,
    		ContextProvider controller) {
    	super(frame);
    	this.controller2 = controller;
        this.modelAction = modelAction2;
        // controller2 must be assigned before this call, which dereferences it.
        Messages messageRegistry = getRegistry();
		// resolve registry-id:
		String actionName;
		try {
			actionName = messageRegistry.getMessage(frame.getLocale(), registryId);
		} catch (Exception ex) {
			// An unresolvable id, or a null frame, yields a marked name, e.g. "save" becomes
			// "!save!".
			actionName = "!" + registryId + "!";
		}
		
        putValue(Action.NAME, actionName);
        putValue(Action.SHORT_DESCRIPTION, actionName);
        putValue(REGISTRY_ID, registryId);
    }
    
    public IFSwingModelAction(String iconId, Icon icon, ModelAction modelAction, CommandTarget frame,
    			ContextProvider controller) {
    	super(frame);
        putValue(Action.NAME, iconId);
        putValue(Action.SMALL_ICON, icon);
        this.modelAction = modelAction;
        this.controller2 = controller;
    }

    /**
     * Shares the modelAction, context and table references with the source. The inherited
     * SwingControllerApi controller is not carried over.
     */
    protected IFSwingModelAction(IFSwingModelAction source) {
    	super(source.frame);
    	this.controller2 = source.controller2;
        this.modelAction = source.modelAction;
        this.modelAction = source.modelAction;
    	this.context = source.context;
        this.actionId = source.actionId; 
        this.table   = source.table;
    	
    	putValue(Action.NAME, source.getValue(Action.NAME));
        putValue(Action.SHORT_DESCRIPTION, source.getValue(Action.SHORT_DESCRIPTION));
        putValue(REGISTRY_ID, source.getValue(REGISTRY_ID));
    }
    
    protected Messages getRegistry() {
    	return controller2.getMessages();
    }

    /**
     * Performing the scheduled action.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    	ModelActionSession session = null;
    	ProgressIndicator progress = resolveEventRequest(e);
    	try {
    		if (modelAction != null) {
        		// A session is only created when there is a modelAction, and the finally block
        		// releases it.
        		session = new ModelActionSession();
        		session.setLocale(frame.getLocale());
        		performModelAction(session);
    		}
    	} catch (Exception ex) {
    		getLogger().error("Failed performing model action:{}", modelAction, ex);
    	} finally {
    		if (session != null) {
    			session.release();
    		}
    		
    		SwingUtils.isBlockerActive(progress);
    	}
    }
    
    private void performModelAction(ModelActionSession session) {
        ModelContext currentContext = null;
        // With a controller and no bound table, the controller's data is preferred. Otherwise
        // resolveContext(true) is used, which may make the table ensure its footer.
        if (controller != null && table == null) {
        	currentContext = (controller.getData() != null) ? controller.getData() : resolveContext(true);
        }
        if (currentContext == null) {
        	currentContext = resolveContext(true);
        }
        
        ModelActionCommand command = new ModelActionCommand(
        											modelAction, 
                                                    controller2, 
                                                    currentContext,
                                                    session,
                                                    controller);
    	if (controller != null) {
    		controller.handleEvent(command);
    	} else {
    		ActionRunner.run(command, controller, frame, frame);
    	}
    }

    /**
     * Refreshes this action according to the 
     * states of relevance for its associated modelAction:
     * <ul>
     *   <li>Enables/disables the action.
     * </ul>
     */
    @Override
	public void refresh() {
    	try {
    		// Passes refresh=false so the table footer is not touched. An InvalidContextException
    		// leaves the enabled state unchanged.
    		setEnabled(modelAction != null && modelAction.canExecute(controller2, resolveContext(false)));
    	} catch (InvalidContextException ex) {
    		getLogger().error("Failed performing the update of the swing-modelaction:{}", this, ex);
    	}
    }
    
    protected ModelContext resolveContext(boolean refresh) {
    	// The footer is only ensured when no explicit context is set, a refresh is requested, and
    	// the bound table has a footer.
    	if (context == null) {
    		if (refresh) {
                if (table != null) {
                    if (table.hasFooter()) {
                        table.ensureFooter();
                    }
                }
    		}
    	}
    	if (context != null) {
    		return context;
    	}
    	// Falls back to the provider's default context, which may be null.
    	return controller2.getDefaultContext();
    }

    @Override
	public ISwingAction copy() {
    	return new IFSwingModelAction(this);
    }

    @Override
	public void setContext(ModelContext context) {
		this.context = context;
	}

	@Override
	public void reportUnsupportedContextOperation(String operation) {
    	if (operation != null) {
    		getLogger().error("{} does not (yet) support context operation:{}", getClass().getName(), operation);
    	}
	}
	
    @Override
    public String getHelpTopic() {
        return null;
    }
    
    @Override
    public ModelContext getContext() {
    	return context;
    }
    
    @Override
    public ModelContext getCurrentContext() {
    	return context;
    }

    @Override
	public String toString() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(getClass().getName());
    	sb.append("[");
    	sb.append("context=");
    	sb.append(context);
    	sb.append(", modelAction=");
    	sb.append(modelAction);
    	sb.append("]");
    	return sb.toString();
    }

	public ModelAction getModelAction() {
		return modelAction;
	}

	public void setModelAction(ModelAction modelAction) {
		this.modelAction = modelAction;
		// Re-evaluates the enabled state, so controller2 must already be set.
		refresh();
	}

	/**
	 * The table this model-action is associated with.
	 */
	public ModelTable getTable() {
		return table;
	}

	/**
	 * Specifies the optional table this model-action is associated with.
	 */
	@Override
	public void bindTable(ModelTable table1) {
		this.table = table1;
	}

	public void setController2(ContextProvider controller2) {
		this.controller2 = controller2;
	}
}
