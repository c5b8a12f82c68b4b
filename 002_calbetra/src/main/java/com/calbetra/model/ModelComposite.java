/*
 * Implemented by the definition and by tables, the two kinds of object that ModelNode.getParent
 * can return.
 */
package com.calbetra.model;

import java.util.List;

/**
 * A node of a model definition that holds other nodes: a table with its columns, or the whole
 * definition with its global nodes.
 */
public interface ModelComposite {

    String getId();

    List<ModelNode> getChildren();
}
