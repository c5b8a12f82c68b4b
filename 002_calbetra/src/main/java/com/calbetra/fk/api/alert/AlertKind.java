/*
 * Alert kinds, each mapped onto the AlertType constant with the same name; if that name is
 * missing, valueOf throws IllegalArgumentException.
 */
package com.calbetra.fk.api.alert;

import com.calbetra.message.alerts.AlertType;

/**
 * The kind of an alert, as the alert boxes know it.
 */
public enum AlertKind {
    ERROR,
    WARNING,
    INFO,
    QUESTION;

    public AlertType toAlertType() {
        return AlertType.valueOf(name());
    }
}
