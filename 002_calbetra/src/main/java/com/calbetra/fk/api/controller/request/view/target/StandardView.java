/*
 * Fixed view targets for view change requests.
 */
package com.calbetra.fk.api.controller.request.view.target;

/**
 * The views every desktop has.
 */
public enum StandardView implements ViewDescriptor {
    COCKPIT,
    RULES,
    PRINT
}
