/*
 * Reports a refused wizard move with a message and the problems that blocked it. Moves refused by
 * position alone carry an empty list, so callers can tell the two cases apart by checking whether
 * the list is empty.
 */
package com.calbetra.fk.api.wizard;

import com.calbetra.fk.api.validation.Problem2;

import java.util.Collections;
import java.util.List;

/**
 * Thrown when a wizard is asked for a move its rules don't allow: back from the first step, on
 * from the last, on from a step whose data is not valid (its problems are given).
 */
public class InvalidWizardTransitionException extends Exception {

    private static final long serialVersionUID = 1L;

    private final List<Problem2> problems;

    public InvalidWizardTransitionException(String message) {
        this(message, Collections.<Problem2>emptyList());
    }

    public InvalidWizardTransitionException(String message, List<Problem2> problems) {
        super(message);
        this.problems = problems;
    }

    /**
     * @return the problems of the step that could not be left; empty when the move itself is not
     * allowed.
     */
    public List<Problem2> getProblems() {
        return problems;
    }
}
