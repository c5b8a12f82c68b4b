package com.calbetra.fk.api.alert;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.request.RequiredAction;
import com.calbetra.fk.api.data.ModelContext;

/**
 * An alert the model asks the view to show. The index of the button the user pressed is handed
 * back through processResponse, which carries out what the model attached to that answer.
 */
public class Alert implements AlertDescriptor, RequiredAction {

    /**
     * What the model does with the user's answer.
     */
    public interface ResponseHandler {
        void handle(ModelContext itemContext, ContextProvider data, Integer response);
    }

    private final AlertKind kind;

    private final String title;

    private final String message;

    private final String[] options;

    private final Integer defaultButton;

    private ResponseHandler responseHandler;

    public Alert(AlertKind kind, String title, String message, String[] options, Integer defaultButton) {
        this.kind = kind;
        this.title = title;
        this.message = message;
        this.options = options;
        this.defaultButton = defaultButton;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    /**
     * Carries out the model's part of the answer; {@code response} is the index of the pressed
     * button, or null when the alert was not shown.
     */
    public void processResponse(ModelContext itemContext, ContextProvider data, Integer response) {
        if (responseHandler != null)
            responseHandler.handle(itemContext, data, response);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public AlertKind getAlertKind() {
        return kind;
    }

    @Override
    public String[] getOptions() {
        return options == null ? null : options.clone();
    }

    @Override
    public Integer getDefaultButton() {
        return defaultButton;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getFirstButtonLabel() {
        return null;
    }

    @Override
    public String getSecondButtonLabel() {
        return null;
    }

    @Override
    public void done() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + kind + ", " + title + ": " + message + "]";
    }
}
