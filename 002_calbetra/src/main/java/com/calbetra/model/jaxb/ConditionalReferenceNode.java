/*
 * Adds no behaviour to StringNode; such values are marked by this type alone.
 */
package com.calbetra.model.jaxb;

import com.calbetra.fk.api.data.DataType;

/**
 * A text value that refers to an entry of an enumeration which only some models hold, so its label
 * may be missing.
 */
public class ConditionalReferenceNode extends StringNode {

    public ConditionalReferenceNode(String id, DataType type) {
        super(id, type);
    }
}
