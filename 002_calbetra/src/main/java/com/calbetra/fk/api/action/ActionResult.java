/*
 * Pairs an outcome with an optional required action for the view. The static factories give the
 * common done, canceled and failed results, and only failed attaches a required action, such as an
 * alert telling why.
 */
package com.calbetra.fk.api.action;

import com.calbetra.fk.api.controller.request.RequiredAction;

/**
 * What an action or a controller step gives back: how it ended and what the view must still do
 * (e.g. show an alert telling why it failed).
 */
public class ActionResult {

    private final ActionOutcome outcome;

    private final RequiredAction requiredAction;

    public ActionResult(ActionOutcome outcome) {
        this(outcome, null);
    }

    public ActionResult(ActionOutcome outcome, RequiredAction requiredAction) {
        this.outcome = outcome;
        this.requiredAction = requiredAction;
    }

    public static ActionResult done() {
        return new ActionResult(ActionOutcome.DONE);
    }

    public static ActionResult canceled() {
        return new ActionResult(ActionOutcome.CANCELED);
    }

    public static ActionResult failed(RequiredAction requiredAction) {
        return new ActionResult(ActionOutcome.FAILED, requiredAction);
    }

    public ActionOutcome getOutcome() {
        return outcome;
    }

    public boolean isDone() {
        // Checks the status rather than the instance, so any outcome with AC_DONE counts, while a
        // null outcome is never done.
        return outcome != null && outcome.getStatus() == ActionOutcome.Status.AC_DONE;
    }

    /**
     * @return what the view must do for this result (an alert, ...), or null.
     */
    public RequiredAction getRequiredAction() {
        return requiredAction;
    }

    @Override
    public String toString() {
        // done() prints as ActionResult[AC_DONE, null].
        return "ActionResult[" + outcome + ", " + requiredAction + "]";
    }
}
