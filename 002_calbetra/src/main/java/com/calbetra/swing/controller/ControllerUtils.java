/*
 * Static helpers the Swing controllers use to show a framework Alert through the desktop Alerts
 * dialog and to run a ModelRequest. Requests that are action handlers run through an
 * IFActionProgressDialog owned by the given window or frame; other requests run directly on the
 * calling thread. Execution and context failures are logged and turned into a failed result, so
 * callers get a result object instead of one of those two exceptions.
 */
package com.calbetra.swing.controller;

import com.calbetra.desktop.AlertModel;
import com.calbetra.desktop.Alerts;
import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.action.ExecutionException;
import com.calbetra.fk.api.alert.Alert;
import com.calbetra.fk.api.controller.request.ModelRequest;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.handling.action.ActionHandler;
import com.calbetra.swing.actions.IFActionProgressDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the Swing controllers do for the model framework: show its alerts and run its requests.
 */
public final class ControllerUtils {

    private static final Logger log = LoggerFactory.getLogger(ControllerUtils.class);

    private ControllerUtils() {
    }

    /**
     * Shows the alert over parent (over component when parent is null).
     *
     * @return the index of the button pressed
     */
    public static Integer showAlert(Alert alert, Component component, Component parent) {
        return Alerts.showAlert(parent, component, new AlertModel(alert));
    }

    /**
     * Runs the request; an action handler runs behind the progress dialog, which shows its message.
     *
     * @return the result, a failed one when the request threw
     */
    public static ActionResult executeModelRequest(ModelRequest request, SwingModelController controller,
            Frame frame, Window window) {
        try {
            if (request instanceof ActionHandler) {
                // The window is preferred as owner and the frame is used only when no window is
                // given; for example, a null window and a frame f give owner f.
                Window owner = window != null ? window : frame;
                // A Dialog owner gets a dialog-owned progress dialog. Otherwise the owner is used
                // when it is a Frame, and the frame argument is used when it is not, which may be
                // null.
                IFActionProgressDialog progress = owner instanceof Dialog
                    ? new IFActionProgressDialog((Dialog) owner)
                    : new IFActionProgressDialog(owner instanceof Frame ? (Frame) owner : frame);
                return progress.runAction((ActionHandler) request);
            }
            return request.run();
        } catch (ExecutionException | InvalidContextException e) {
            // Only ExecutionException and InvalidContextException are caught, and other runtime
            // exceptions reach the caller. The controller argument is used only in this log line.
            log.error("Failed running the request:{} of {}", request, controller, e);
            return ActionResult.failed(null);
        }
    }
}
