/*
 * Common base of value and table entities: each knows its reference, its context and the provider
 * that resolved it.
 */
package com.calbetra.fk.api.data;

import com.calbetra.fk.api.context.ContextProvider;

/**
 * One entity of the data model: a value (DataModel) or a table (DataContext).
 */
public interface DataEntity {

    ModelReference getReference();

    EntityContext getContext();

    /**
     * The provider the entity was resolved through.
     */
    ContextProvider getContextProvider();
}
