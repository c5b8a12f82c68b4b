/*
 * Immutable request naming an application action and the context it runs on; done does nothing.
 */
package com.calbetra.fk.api.controller.request;

import com.calbetra.fk.api.data.ModelContext;

/**
 * Asks the view to start the application action with the given id on the given context.
 */
public class StartRequest implements RequiredAction {

    private final String actionId;

    private final ModelContext actionContext;

    public StartRequest(String actionId, ModelContext actionContext) {
        this.actionId = actionId;
        this.actionContext = actionContext;
    }

    public String getActionId() {
        return actionId;
    }

    public ModelContext getActionContext() {
        return actionContext;
    }

    @Override
    public void done() {
    }

    @Override
    public String toString() {
        // The runtime class name heads the text, so a CommandAction prints as CommandAction[id,
        // context].
        return getClass().getSimpleName() + "[" + actionId + ", " + actionContext + "]";
    }
}
