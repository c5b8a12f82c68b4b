/*
 * Immutable target for a view change request that names a document view by its title, module and
 * default context.
 */
package com.calbetra.fk.api.controller.request.view.target;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A document view (frame) named by its title, its module and the context it shows.
 */
public class ViewDefinition implements ViewDescriptor {

    private final String title;

    private final String moduleName;

    private final ModelContext defaultContext;

    public ViewDefinition(String title, String moduleName, ModelContext defaultContext) {
        this.title = title;
        this.moduleName = moduleName;
        this.defaultContext = defaultContext;
    }

    public String getTitle() {
        return title;
    }

    public String getModuleName() {
        return moduleName;
    }

    public ModelContext getDefaultContext() {
        return defaultContext;
    }

    @Override
    public String toString() {
        // Prints as ViewDefinition[title, module, context], using the context's own toString.
        return "ViewDefinition[" + title + ", " + moduleName + ", " + defaultContext + "]";
    }
}
