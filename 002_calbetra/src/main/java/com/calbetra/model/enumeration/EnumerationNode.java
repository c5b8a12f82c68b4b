/*
 * Wraps each given text in an EnumValue in list order, keeping duplicates, and exposes them as a
 * read-only view; the values are fixed after construction.
 */
package com.calbetra.model.enumeration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.calbetra.fk.api.data.EnumValue;

/**
 * An enumeration read from a model definition.
 */
public class EnumerationNode implements IEnumerationNode {

    private final String id;
    private final List<EnumValue> values = new ArrayList<EnumValue>();

    public EnumerationNode(String id, List<String> values) {
        this.id = id;
        for (String value : values)
            this.values.add(new EnumValue(value));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public List<EnumValue> getValues() {
        return Collections.unmodifiableList(values);
    }

    @Override
    public String toString() {
        // The id followed by the list's own bracketed form.
        return id + values;
    }
}
