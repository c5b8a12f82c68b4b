/*
 * Binds one model action to the provider and context it runs on, plus the session that supplies
 * its locale. run() refuses to run once the session is released, reports a cancel when the action
 * cannot execute, and otherwise returns the action's own result.
 */
package com.calbetra.fk.impl.controller.command;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.action.ModelAction;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.request.ModelRequest;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.client.ControllerClient;
import com.calbetra.fk.impl.execution.session.ModelActionSession;

/**
 * A model action bound to the provider and context it runs on, run in the locale of its session.
 * The client is the view it was started from; the view runs the command (handleEvent).
 */
public class ModelActionCommand implements ModelRequest {

    private final ModelAction action;

    private final ContextProvider provider;

    private final ModelContext context;

    /**
     * Checked on every run and provides the locale the action executes in.
     */
    private final ModelActionSession session;

    public ModelActionCommand(ModelAction action, ContextProvider provider, ModelContext context,
            ModelActionSession session, ControllerClient client) {
        this.action = action;
        this.provider = provider;
        this.context = context;
        this.session = session;
    }

    @Override
    public ActionResult run() throws ExecutionException, InvalidContextException {
        // A released session is an error, not a cancel, so the caller sees an ExecutionException.
        if (session.isReleased())
            throw new ExecutionException("The session of " + this + " was released");
        // A refused action is a normal cancelled result, not an error.
        if (!action.canExecute(provider, context))
            return ActionResult.canceled();
        return action.execute(provider, context, session.getLocale());
    }

    @Override
    public void done() {
    }

    @Override
    public String toString() {
        return "ModelActionCommand[" + action + ", " + context + "]";
    }
}
