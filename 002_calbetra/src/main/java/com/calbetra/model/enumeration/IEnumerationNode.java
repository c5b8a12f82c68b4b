/*
 * Read by StringNode and ModelDefinition to take string values from a fixed list.
 */
package com.calbetra.model.enumeration;

import java.util.List;

import com.calbetra.fk.api.data.EnumValue;

/**
 * An enumeration of a model definition: its id and its values, in their order.
 */
public interface IEnumerationNode {

    String getId();

    List<EnumValue> getValues();
}
