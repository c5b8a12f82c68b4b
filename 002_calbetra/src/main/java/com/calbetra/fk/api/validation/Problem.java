/*
 * Severities are ordered by declaration, so DIALOG_INFO ranks below WARNING and DIALOG_ERROR above
 * ERROR.
 */
package com.calbetra.fk.api.validation;

/**
 * The severity of a problem, from the least to the most severe. The DIALOG_ kinds are shown in a
 * dialog as well as marked on the field.
 */
public enum Problem {
    INFO,
    DIALOG_INFO,
    WARNING,
    ERROR,
    DIALOG_ERROR
}
