/*
 * Required action the view runs itself; run returns the ActionResult that goes to the controller's
 * processModelResponse, or throws when running fails.
 */
package com.calbetra.fk.api.controller.request;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.data.InvalidContextException;

/**
 * A request to run something on the model (a model action on a context, an action handler); the
 * view runs it and hands the result to its controller.
 */
public interface ModelRequest extends RequiredAction {

    ActionResult run() throws ExecutionException, InvalidContextException;
}
