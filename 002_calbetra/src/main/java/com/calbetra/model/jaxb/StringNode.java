/*
 * A ModelNode for text values that can report the enumeration its type restricts it to.
 */
package com.calbetra.model.jaxb;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.model.ModelNode;
import com.calbetra.model.enumeration.IEnumerationNode;

/**
 * A text value, possibly taken from an enumeration.
 */
public class StringNode extends ModelNode {

    public StringNode(String id, DataType type) {
        super(id, type);
    }

    /**
     * The enumeration the value is taken from in the given model; null when there is none.
     */
    public IEnumerationNode getCurrentEnum(ContextProvider provider) {
        // The answer depends only on the node's type: a RestrictedLengthType yields its
        // enumeration, which may be null, and every other type yields null.
        return getType() instanceof RestrictedLengthType ? ((RestrictedLengthType) getType()).getEnumeration() : null;
    }
}
