/*
 * Holds one validation's problems in a read-only view of the given list, so callers cannot add or
 * remove problems through it.
 */
package com.calbetra.fk.api.validation;

import java.util.Collections;
import java.util.List;

/**
 * The problems one validation found.
 */
public class ValidationResult {

    private final List<Problem2> problems;

    public ValidationResult(List<Problem2> problems) {
        this.problems = Collections.unmodifiableList(problems);
    }

    public List<Problem2> getProblems() {
        return problems;
    }
}
