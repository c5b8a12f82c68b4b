/*
 * Builds a permission scope from a model id's text form, so ids with equal toString share one
 * scope.
 */
package com.calbetra.fk.api;

import com.calbetra.fk.api.context.PermissionScope;

/**
 * The permission scopes of the models.
 */
public final class Permissions {

    private Permissions() {
    }

    /**
     * The scope of the model with the id.
     */
    public static PermissionScope scopeOf(Object modelId) {
        return new PermissionScope(modelId == null ? null : modelId.toString());
    }
}
