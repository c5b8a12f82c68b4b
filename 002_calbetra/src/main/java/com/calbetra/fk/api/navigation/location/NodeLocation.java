/*
 * Points at one node of the model by its id within a given context; the two fields are only read
 * back through toString.
 */
package com.calbetra.fk.api.navigation.location;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.handling.location.Location;

/**
 * The location of a model node in a context.
 */
public class NodeLocation implements Location {

    private final String nodeId;

    private final ModelContext context;

    public NodeLocation(String nodeId, ModelContext context) {
        this.nodeId = nodeId;
        this.context = context;
    }

    @Override
    public String toString() {
        return "NodeLocation[" + nodeId + ", " + context + "]";
    }
}
