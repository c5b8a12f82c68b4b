package com.calbetra.fk.api.data;

/**
 * A place in the data model: the global context or a row of a table (and rows of tables inside
 * rows). A context is a value: two contexts are equal when their paths are equal, whatever class
 * holds them.
 */
public interface ModelContext {

    /**
     * The path of the context: "G:" for the global context, then one "table#row:" part per level.
     */
    String getPath();

    /**
     * True when the given context is this one or lies below it.
     */
    boolean contains(ModelContext other);

    /**
     * Forgets what the context resolved. A context of this model is a plain path that resolves
     * nothing ahead, so there is nothing to forget.
     */
    default void reset() {
    }
}
