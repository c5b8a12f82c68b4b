/*
 * Wraps a status in an object, with shared constants for the three usual endings; toString shows
 * only the status name.
 */
package com.calbetra.fk.api.action;

/**
 * How an action or a controller step ended.
 */
public class ActionOutcome {

    public enum Status {
        AC_DONE,
        AC_FAILED,
        AC_CANCELED
    }

    /**
     * Compare outcomes by getStatus, because new ActionOutcome(...) builds an object distinct from
     * these constants.
     */
    public static final ActionOutcome DONE = new ActionOutcome(Status.AC_DONE);

    public static final ActionOutcome FAILED = new ActionOutcome(Status.AC_FAILED);

    public static final ActionOutcome CANCELED = new ActionOutcome(Status.AC_CANCELED);

    private final Status status;

    public ActionOutcome(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return String.valueOf(status);
    }
}
