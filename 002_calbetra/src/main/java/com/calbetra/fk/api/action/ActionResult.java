package com.calbetra.fk.api.action;

import com.calbetra.fk.api.controller.event.ControllerCommand;
import com.calbetra.fk.api.controller.request.RequiredAction;

/**
 * What an action or a controller step gives back: how it ended, what the view must still do
 * (e.g. show an alert telling why it failed) and the command the view carries out next.
 */
public class ActionResult {

    private final ActionOutcome outcome;

    private final RequiredAction requiredAction;

    private final ControllerCommand followUp;

    public ActionResult(ActionOutcome outcome) {
        this(outcome, null, null);
    }

    public ActionResult(ActionOutcome outcome, RequiredAction requiredAction, ControllerCommand followUp) {
        this.outcome = outcome;
        this.requiredAction = requiredAction;
        this.followUp = followUp;
    }

    public static ActionResult done() {
        return new ActionResult(ActionOutcome.DONE);
    }

    public static ActionResult canceled() {
        return new ActionResult(ActionOutcome.CANCELED);
    }

    public static ActionResult failed(RequiredAction requiredAction) {
        return new ActionResult(ActionOutcome.FAILED, requiredAction, null);
    }

    public ActionOutcome getOutcome() {
        return outcome;
    }

    public boolean isDone() {
        return outcome != null && outcome.getStatus() == ActionOutcome.Status.AC_DONE;
    }

    /**
     * @return what the view must do for this result (an alert, ...), or null.
     */
    public RequiredAction getRequiredAction() {
        return requiredAction;
    }

    /**
     * @return the command the view carries out after a done result, or null.
     */
    public ControllerCommand getFollowUp() {
        return followUp;
    }

    @Override
    public String toString() {
        return "ActionResult[" + outcome + ", " + requiredAction + ", " + followUp + "]";
    }
}
