/*
 * Common type of everything a controller hands to its view.
 */
package com.calbetra.fk.api.controller.request;

/**
 * Something the view must do for the controller (show an alert, start an action, change a view,
 * ...). The view calls done() once it has handled it, whatever the outcome.
 */
public interface RequiredAction {

    void done();
}
