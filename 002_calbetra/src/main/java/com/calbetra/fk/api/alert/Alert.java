/*
 * Immutable alert that is both what the view shows and a required action the controller hands
 * over. The index of the pressed button comes back through processResponse, together with the
 * changed item's context and the provider. processResponse and done do nothing here, so an answer
 * changes nothing unless a subclass overrides them.
 */
package com.calbetra.fk.api.alert;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.request.RequiredAction;
import com.calbetra.fk.api.data.ModelContext;

/**
 * An alert the model asks the view to show. The index of the button the user pressed is handed
 * back through processResponse.
 */
public class Alert implements AlertDescriptor, RequiredAction {

    private final AlertKind kind;

    private final String title;

    private final String message;

    private final String[] options;

    private final Integer defaultButton;

    public Alert(AlertKind kind, String title, String message, String[] options, Integer defaultButton) {
        this.kind = kind;
        this.title = title;
        this.message = message;
        this.options = options;
        this.defaultButton = defaultButton;
    }

    /**
     * Takes the answer; {@code response} is the index of the pressed button, or null when the alert
     * was not shown. No alert of the model attaches anything to the answer.
     */
    public void processResponse(ModelContext itemContext, ContextProvider data, Integer response) {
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
        // Hands out a copy, so callers cannot change the button labels kept here; null stays null.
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
        // Both label getters return null, so the view uses its default labels.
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
        // The runtime class name heads the text, as in Alert[WARNING, title: message].
        return getClass().getSimpleName() + "[" + kind + ", " + title + ": " + message + "]";
    }
}
