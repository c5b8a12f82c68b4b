/*
 * Pairs a severity with the reference of the entity where the problem is marked.
 */
package com.calbetra.fk.api.validation;

import com.calbetra.fk.api.data.ModelReference;

/**
 * A problem found by validation: how severe it is and the entity (a field, or the cell of a table
 * row) it is marked on.
 */
public interface Problem2 {

    Problem getSeverity();

    ModelReference getReference();
}
