package com.calbetra.swing.actions;

import com.calbetra.logging.DipSource;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.PermissionScope;
import com.calbetra.fk.api.Permissions;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.progress.ProgressIndicator;
import com.calbetra.swing.ActionStateListener;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.swing.table.ModelTable;
import com.calbetra.util.ObjectDescriber;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Custom actions are simple actions which may use pre-defined resource-keys to
 * retrieve current label and description properties for a set action-id 
 * (searchbuttons etc.).
 */
public abstract class AbstractCustomAction extends AbstractAction
								  		   implements ISwingAction, DipSource {
	private static final long serialVersionUID = -3998318531630523662L;

	protected CommandTarget frame = null;
	protected ModelContext context;
    protected SwingControllerApi controller;
    protected String actionId;
    protected Map<String,String> options = null;
    private Set<ActionStateListener> listeners;
    
    /**
     * Labels stay unset until both frame and actionId are set; each setter calls refreshLabels, so
     * they can be called in either order.
     */
    public AbstractCustomAction() {
    }
    
    public AbstractCustomAction(CommandTarget frame) {
        setFrame(frame);
    }

    public void setActionId(String id) {
        this.actionId = id;
        refreshLabels();
    }

    public void setFrame(CommandTarget frame2) {
        this.frame = frame2;
        refreshLabels();
    }
    
    protected abstract String getNameKey();

    protected abstract String getDescriptionKey();

    /** Override this to define how labels should be displayed for this action. */
    protected void refreshLabels() {
        if (frame != null && actionId != null) {
            // A missing resource is swallowed. If only the description lookup fails, NAME is
            // already updated and LONG_DESCRIPTION keeps its previous value.
            try {
                Messages messages = frame.getDocument().getData().getMessages();
                String name = messages.getMessage(getLocale(), getNameKey());
                putValue(Action.NAME, name);
                // Description to name as default
                String description = getDescriptionKey();
                // A null description key makes the name serve as the long description too.
                putValue(Action.LONG_DESCRIPTION,
                        description != null ? messages.getMessage(getLocale(), description) : name);
            }
            catch (MissingResourceException e) {
            }
        }
    }
    
    /**
     * Optional method to set an available context for this action.
     */
    @Override
    public void setContext(ModelContext current) {
        this.context = current;
    }
    
    /**
     * Optionally returns the context which has been set via the method setContext(ModelContext).
     */
    @Override
    public ModelContext getContext() {
    	return context;
    }
    
    @Override
    public ModelContext getCurrentContext() {
    	// Returns the same field as getContext().
    	return context;
    }
    
    /**
     * problem reporting in case this action cannot handle a specific context related operation.
     */
    @Override
    public void reportUnsupportedContextOperation(String operation) {
    	if (operation != null) {
    		getLogger().error("{} does not (yet) support context operations:{}.", getClass().getName(), operation);
    	}
    }
    
    @Override
    public String getHelpTopic() {
        return null;
    }
    
    public void setOptions(Map<String,String> options) {
    	this.options = options;
    }
    
    @Override
	public void bindTable(ModelTable table) {
	}
    
    @Override
	public ISwingAction copy() {
		// Copying is not supported here, so callers must handle a null result.
		return null;
	}
	
	/**
	 * Optional method which may be called by the implementing class if that
	 * class considers itself of having been changed such that any listener
	 * should refresh self.
	 */
	@Override
	public void refresh() {
		notifyListeners();
	}
	
	@Override
	public void addListener(ActionStateListener listener) {
		if (listeners == null) {
			// The set is created on first add; adding the same listener twice registers it once.
			listeners = new HashSet<ActionStateListener>();
		}
		listeners.add(listener);
	}

	@Override
	public void removeListener(ActionStateListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
	
	protected void notifyListeners() {
		if (listeners != null) {
			// Listeners run synchronously in HashSet order, so their order is unspecified. A
			// listener must not add or remove listeners during this loop, or iteration throws
			// ConcurrentModificationException.
			for (ActionStateListener _listener: listeners) {
				_listener.actionChanged(this);
			}
		}
	}
	
	@Override
	public void setController(SwingControllerApi controller) {
		this.controller = controller;
	}
	
	@Override
	public SwingControllerApi getController() {
		return controller;
	}
	
	protected PermissionScope getPermissionScope() {
		// Without a frame there is no permission scope and callers get null.
		if (frame == null) {
			return null;
		}
		return Permissions.scopeOf(frame.getDocument().getData().getMessages().getName());
	}
	
	protected ProgressIndicator resolveEventRequest(ActionEvent event) {
		CommandTarget callingFrame = frame;
        ProgressIndicator progress = SwingUtils.getSourceComponentOr(
                						event, ProgressIndicator.class, callingFrame);
        SwingUtils.isBlocking(progress);
        return progress;
    }
	
	protected Locale getLocale() {
		// The frame must be a Component or this cast fails; a null frame is passed through
		// unchanged.
		return SwingUtils.getLocaleOf((Component) frame);
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this, new Object[] {
					"id", actionId,
					"context",context});
	}
}
