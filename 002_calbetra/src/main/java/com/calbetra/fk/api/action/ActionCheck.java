/*
 * Immutable holder of one pre-change check: an active flag, an optional factory that builds the
 * asking alert for a locale, and a result decided in advance.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.alert.Alert;

import java.util.Locale;
import java.util.function.Function;

/**
 * A check the model runs before a value changes: either it asks the user (an alert whose first
 * button lets the change proceed) or it has decided already (its result).
 */
public class ActionCheck {

    private final boolean active;

    private final Function<Locale, Alert> alertFactory;

    private final Object result;

    public ActionCheck(boolean active, Function<Locale, Alert> alertFactory, Object result) {
        this.active = active;
        this.alertFactory = alertFactory;
        this.result = result;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * @return the alert asking the user, or null when the check decides without asking.
     */
    public Alert createAlert(Locale locale) {
        // A null factory means the check decides by itself; otherwise the factory is applied on
        // every call with the caller's locale.
        return alertFactory == null ? null : alertFactory.apply(locale);
    }

    /**
     * @return Boolean.TRUE when the change may proceed without asking.
     */
    public Object getResult() {
        return result;
    }
}
