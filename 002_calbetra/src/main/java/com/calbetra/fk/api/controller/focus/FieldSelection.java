/*
 * Immutable pair of a model id and the context where the field gets the focus; DialogProcessor
 * hands one out for the dialog's first field.
 */
package com.calbetra.fk.api.controller.focus;

import com.calbetra.fk.api.data.ModelContext;

/**
 * The field (model id and context) that gets the focus when a view opens.
 */
public class FieldSelection {

    private final String name;

    private final ModelContext context;

    public FieldSelection(String name, ModelContext context) {
        this.name = name;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public ModelContext getContext() {
        return context;
    }
}
