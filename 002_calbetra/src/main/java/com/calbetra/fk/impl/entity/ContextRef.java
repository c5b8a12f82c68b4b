/*
 * A value reference made of an entity id and a context. Equality and hashing use the id and the
 * context's path, not the context object, so two ContextRefs built from different context
 * instances with the same path are equal.
 */
package com.calbetra.fk.impl.entity;

import java.util.Objects;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;

/**
 * A reference to the entity with an id at a context.
 */
public class ContextRef implements ModelReference {

    private final ModelContext context;
    private final String id;

    public ContextRef(ModelContext context, String id) {
        // Nulls are rejected here, so equals, hashCode and toString never meet a null field.
        this.context = Objects.requireNonNull(context, "context");
        this.id = Objects.requireNonNull(id, "id");
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ModelContext getContext() {
        return context;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ModelReference))
            return false;
        ModelReference other = (ModelReference) o;
        // Compares with any ModelReference, not just ContextRef, by id and by path.
        return id.equals(other.getId()) && context.getPath().equals(other.getContext().getPath());
    }

    @Override
    public int hashCode() {
        // Uses the same two parts as equals, so equal references hash alike.
        return id.hashCode() * 31 + context.getPath().hashCode();
    }

    @Override
    public String toString() {
        return id + "@" + context.getPath();
    }
}
