package com.calbetra.fk.api.validation;

import java.util.List;

import com.calbetra.fk.api.data.ModelReference;

/**
 * Validates entities of the model.
 */
public interface Validator {

    /**
     * Validates the entities and gives the problems at least as severe as the given severity.
     */
    ValidationResult validate(List<ModelReference> references, Problem minimum);
}
