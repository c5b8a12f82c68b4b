package com.calbetra.fk.api.context;

/**
 * Selects the contexts a view shows.
 */
public interface ContextFilter {
}
