/*
 * Lets a controller restrict validation to the references its filter returns.
 */
package com.calbetra.fk.impl.validation;

import java.util.List;

import com.calbetra.fk.api.data.ModelReference;

/**
 * A controller that validates only some entities: those its filter names.
 */
public interface ValidatingController {

    List<ModelReference> getValidationFilter();
}
