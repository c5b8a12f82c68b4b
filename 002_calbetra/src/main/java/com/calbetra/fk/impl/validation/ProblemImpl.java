/*
 * Immutable problem record: a severity, the reference it concerns and a text already resolved in
 * one locale.
 */
package com.calbetra.fk.impl.validation;

import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;

/**
 * A problem with its text, in the language it was found in.
 */
public class ProblemImpl implements Problem2 {

    private final Problem severity;
    private final ModelReference reference;
    private final String text;

    /**
     * Nothing is checked. The validator passes an exception message, a formatted text or a bare
     * key as the text.
     */
    public ProblemImpl(Problem severity, ModelReference reference, String text) {
        this.severity = severity;
        this.reference = reference;
        this.text = text;
    }

    @Override
    public Problem getSeverity() {
        return severity;
    }

    @Override
    public ModelReference getReference() {
        return reference;
    }

    /**
     * Not declared by Problem2, so callers need this class to read the text.
     */
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return severity + " " + reference + ": " + text;
    }
}
