package com.calbetra.fk.api.context;

/**
 * Selects the contexts the cells of a table show.
 */
public interface CellContextFilter extends ContextFilter {
}
