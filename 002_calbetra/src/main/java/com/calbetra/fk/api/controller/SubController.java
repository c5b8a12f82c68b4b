package com.calbetra.fk.api.controller;

/**
 * A controller that works inside another one (e.g. of a panel embedded in a dialog).
 */
public interface SubController extends Controller {
}
