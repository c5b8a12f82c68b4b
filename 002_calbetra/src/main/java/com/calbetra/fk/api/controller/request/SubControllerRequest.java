/*
 * Wraps a required action together with the controller whose view must handle it, so a request can
 * be sent on to a parent or sub-controller. Its own done does nothing and does not call done on
 * the wrapped request.
 */
package com.calbetra.fk.api.controller.request;

import com.calbetra.fk.api.controller.Controller;

/**
 * A required action meant for the view of another controller (a parent or a sub-controller).
 */
public class SubControllerRequest implements RequiredAction {

    private final Controller targetController;

    private final RequiredAction request;

    public SubControllerRequest(Controller targetController, RequiredAction request) {
        this.targetController = targetController;
        this.request = request;
    }

    public Controller getTargetController() {
        return targetController;
    }

    public RequiredAction getRequest() {
        return request;
    }

    @Override
    public void done() {
    }
}
