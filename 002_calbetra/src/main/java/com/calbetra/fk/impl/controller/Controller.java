package com.calbetra.fk.impl.controller;

/**
 * Holds the type of what a controller hands its view along with a state change.
 */
public interface Controller {

    /**
     * What the controller asks of the view's buttons and actions (see ButtonConfig).
     */
    interface Request {
    }
}
