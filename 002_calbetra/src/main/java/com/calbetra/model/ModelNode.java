/*
 * Holds a node's id, data type, parent and option flags; tables pass a null type. The setters are
 * package-private, so they can only be called from within com.calbetra.model, where
 * ModelDefinition fills in parent and options after construction.
 */
package com.calbetra.model;

import com.calbetra.fk.api.data.DataType;

/**
 * One entity of a model definition: a value of a type, placed in the definition itself (a global
 * value) or in a table (a column).
 */
public class ModelNode {

    private final String id;
    private final DataType type;
    /**
     * Null until setParent runs.
     */
    private ModelComposite parent;
    private boolean mandatory;
    /**
     * Defaults for a node whose options were never set: not mandatory, but editable, enabled and
     * visible.
     */
    private boolean editable = true;
    private boolean enabled = true;
    private boolean visible = true;
    private String importActionId;

    public ModelNode(String id, DataType type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public DataType getType() {
        return type;
    }

    /**
     * The table of a column; the definition for a global value.
     */
    public ModelComposite getParent() {
        return parent;
    }

    void setParent(ModelComposite parent) {
        this.parent = parent;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The action that takes an imported value over; null when there is none.
     */
    public String getImportActionId() {
        return importActionId;
    }

    /**
     * Replaces all five option values at once; a null importActionId means the node has no import
     * action.
     */
    void setOptions(boolean mandatory, boolean editable, boolean enabled, boolean visible, String importActionId) {
        this.mandatory = mandatory;
        this.editable = editable;
        this.enabled = enabled;
        this.visible = visible;
        this.importActionId = importActionId;
    }

    @Override
    public String toString() {
        // Uses the runtime class, e.g. "StringNode[title]".
        return getClass().getSimpleName() + "[" + id + "]";
    }
}
