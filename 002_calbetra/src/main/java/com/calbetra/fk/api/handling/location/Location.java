package com.calbetra.fk.api.handling.location;

/**
 * A place in the application an action can open.
 */
public interface Location {
}
