/*
 * Value object for the scope of one model's permissions; two scopes are equal when their model ids
 * are.
 */
package com.calbetra.fk.api.context;

/**
 * What a user may do within one model: the scope of the permissions of the model with an id.
 */
public final class PermissionScope {

    private final String modelId;

    public PermissionScope(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public boolean equals(Object o) {
        // Both ids go through String.valueOf, so two scopes with null ids are equal; hashCode uses
        // the same text so equal scopes share a hash.
        return o instanceof PermissionScope && String.valueOf(modelId).equals(String.valueOf(((PermissionScope) o).modelId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(modelId).hashCode();
    }

    @Override
    public String toString() {
        return "PermissionScope[" + modelId + "]";
    }
}
