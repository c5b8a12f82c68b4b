/*
 * Immutable holder of a post-change action: an active flag and an optional factory that turns a
 * locale into an alert.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.alert.Alert;

import java.util.Locale;
import java.util.function.Function;

/**
 * An action the model runs after a value changed: an alert whose answer is processed in the
 * changed item's context.
 */
public class ActionEntry {

    private final boolean active;

    private final Function<Locale, Alert> alertFactory;

    public ActionEntry(boolean active, Function<Locale, Alert> alertFactory) {
        this.active = active;
        this.alertFactory = alertFactory;
    }

    public boolean isActive() {
        return active;
    }

    public Alert createAlert(Locale locale) {
        // Null when no factory was given; otherwise the factory runs on every call with the given
        // locale.
        return alertFactory == null ? null : alertFactory.apply(locale);
    }
}
