/*
 * Wizard step that validates a fixed list of value ids. Each id becomes a reference at the step's
 * data context, and only error problems come back, so an empty list means the step is valid.
 */
package com.calbetra.fk.impl.wizard;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.api.validation.Problem;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.api.wizard.WizardStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A wizard step that edits values of the model at the provider's default context; it is valid
 * when those values have no errors.
 */
public class DataWizardState implements WizardStep {

    private final String name;

    private final List<String> ids;

    /**
     * @param ids the ids of the values the step edits.
     */
    public DataWizardState(String name, String... ids) {
        this.name = name;
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this.ids = Arrays.asList(ids);
    }

    @Override
    public String getName() {
        return name;
    }

    public ModelContext getDataContext(ContextProvider provider) {
        // Overriding this moves every reference that validate builds, e.g. to a row instead of the
        // global context.
        return provider.getDefaultContext();
    }

    @Override
    public List<Problem2> validate(ContextProvider provider) {
        ModelContext context = getDataContext(provider);
        List<ModelReference> references = new ArrayList<ModelReference>(ids.size());
        // With the context manager, an id the definition lacks makes getReference throw
        // IllegalArgumentException.
        for (String id : ids)
            references.add(provider.getReference(id, context));
        return provider.getValidator().validate(references, Problem.ERROR).getProblems();
    }

    @Override
    public String toString() {
        return "DataWizardState[" + name + ", " + ids + "]";
    }
}
