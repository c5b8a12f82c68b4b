/*
 * Runs a view's model request either by handing it to a controller or by running it directly
 * through ControllerUtils.executeModelRequest. On the direct path it also shows the result's
 * required action when that action is an Alert, then marks the required action done.
 */
package com.calbetra.swing.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.controller.request.ModelRequest;
import com.calbetra.fk.api.controller.request.RequiredAction;

import java.awt.Frame;
import java.awt.Window;

/**
 * Runs a model request from a view: through its controller when there is one, else on its own,
 * showing the alert the result asks for.
 */
public final class ActionRunner {

    private ActionRunner() {
    }

    /**
     * @return the result of a request run without a controller; null when the controller ran it or
     *         the request gave none
     */
    public static ActionResult run(ModelRequest request, SwingControllerApi controller, Frame frame,
            Window window) {
        // With a controller, the request is handed over entirely and nothing comes back, so
        // callers cannot tell a controller run from a request that gave no result.
        if (controller != null) {
            controller.handleEvent(request);
            return null;
        }
        ActionResult result = ControllerUtils.executeModelRequest(request, null, frame, window);
        RequiredAction required = result == null ? null : result.getRequiredAction();
        if (required != null) {
            if (required instanceof Alert) {
                ControllerUtils.showAlert((Alert) required, frame, window);
            }
            // done() is called for every required action, including those that are not alerts;
            // such actions are marked done without anything being shown.
            required.done();
        }
        return result;
    }
}
