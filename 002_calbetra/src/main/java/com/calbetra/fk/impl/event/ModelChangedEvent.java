/*
 * Carries a model change to listeners: its source and a read-only view of the references to the
 * changed entities.
 */
package com.calbetra.fk.impl.event;

import java.util.Collection;
import java.util.Collections;
import java.util.EventObject;

import com.calbetra.fk.api.data.ModelReference;

/**
 * Names the entities whose values changed. No reference at all means that everything may have
 * changed (rows added or removed, the model reset or loaded).
 */
public class ModelChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final transient Collection<ModelReference> references;

    public ModelChangedEvent(Object source, Collection<ModelReference> references) {
        super(source);
        // The collection is wrapped, not copied, so later changes to the caller's collection show
        // through. The wrapper refuses null, so an everything-changed event needs an empty
        // collection.
        this.references = Collections.unmodifiableCollection(references);
    }

    public Collection<ModelReference> getReferences() {
        return references;
    }

    @Override
    public String toString() {
        return "ModelChangedEvent" + references;
    }
}
