/*
 * Contract for the model side of a view: a result goes in, a chain of ActionStep commands for the
 * view comes out, and sub-controllers can be attached.
 */
package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.controller.request.ActionStep;

/**
 * The model side of a view: it turns results into the commands its view carries out.
 */
public interface Controller {

    /**
     * @return the commands the view carries out for this result, or null when there is none.
     */
    ActionStep processModelResponse(ActionResult result);

    void addSubController(SubController subController);
}
