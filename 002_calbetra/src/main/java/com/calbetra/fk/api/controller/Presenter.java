package com.calbetra.fk.api.controller;

/**
 * A controller made for one kind of view (dialog, panel, wizard); views ask the controller
 * factory for one by this type.
 */
public interface Presenter extends Controller {
}
