/*
 * Base for model entities. It pairs one definition node with one context inside the provider that
 * owns the data. References and contexts are built on demand from that node and context, and a new
 * object is created on each call; they compare by value.
 */
package com.calbetra.fk.impl.entity;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.EntityContext;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.impl.model.DefaultContextManager;
import com.calbetra.model.ModelNode;

/**
 * An entity of a model: a node of the model's definition at one context.
 */
public abstract class EntityImpl implements DataEntity {

    /**
     * The owning manager; subclasses read and change row data through it.
     */
    protected final DefaultContextManager provider;
    protected final ModelNode node;
    protected final ModelContext context;

    protected EntityImpl(DefaultContextManager provider, ModelNode node, ModelContext context) {
        this.provider = provider;
        this.node = node;
        this.context = context;
    }

    public ModelNode getNode() {
        return node;
    }

    @Override
    public ModelReference getReference() {
        // A new ContextRef on every call. It is equal to any other reference with the same id and
        // path.
        return new ContextRef(context, node.getId());
    }

    @Override
    public EntityContext getContext() {
        // A new Context on every call. Because it compares by path, separate calls still give
        // equal contexts.
        return new Context();
    }

    @Override
    public ContextProvider getContextProvider() {
        return provider;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getReference() + "]";
    }

    /**
     * The entity's context; equal to every context with the same path.
     */
    private final class Context implements EntityContext {

        @Override
        public String getId() {
            // The id of the node, not of the context.
            return node.getId();
        }

        @Override
        public ModelContext getModelContext() {
            return context;
        }

        @Override
        public Messages getMessages() {
            // Taken from the provider on each call.
            return provider.getMessages();
        }

        @Override
        public String getPath() {
            return context.getPath();
        }

        @Override
        public boolean contains(ModelContext other) {
            // Delegates containment to the wrapped context.
            return context.contains(other);
        }

        @Override
        public boolean equals(Object o) {
            // Equal to any ModelContext with the same path, whatever its class.
            return o instanceof ModelContext && getPath().equals(((ModelContext) o).getPath());
        }

        @Override
        public int hashCode() {
            // Path-based, matching equals.
            return getPath().hashCode();
        }

        @Override
        public String toString() {
            return getId() + "@" + getPath();
        }
    }
}
