/*
 * Lists what a controller, and the ModelRequest objects it creates, need from the view that hosts
 * them: a starting context, the view's transient model, the subset of references to validate, and
 * a way to run a request and feed its result back.
 */
package com.calbetra.fk.impl.client;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.request.ModelRequest;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;

import java.util.List;

/**
 * The view side of a controller: what a controller and the requests it makes may ask of the view.
 */
public interface ControllerClient {

    ModelContext getDefaultContext();

    ContextProvider getTransientModel();

    /**
     * @return the references the view validates, or null for all.
     */
    List<ModelReference> getValidationFilter();

    /**
     * Runs a model request (a model action, an action handler) and hands its result to the
     * controller.
     *
     * @return false when the request was cancelled.
     */
    boolean handleEvent(ModelRequest request);
}
