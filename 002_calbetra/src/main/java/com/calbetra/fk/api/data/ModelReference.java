/*
 * Pairs an entity's definition id with the model context that holds the entity.
 */
package com.calbetra.fk.api.data;

/**
 * Addresses one entity of the model: its id in the model definition and the context it lives in.
 * Equal references address the same entity.
 */
public interface ModelReference {

    String getId();

    ModelContext getContext();
}
