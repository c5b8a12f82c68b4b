/*
 * Controller for a panel inside a larger window. It snapshots the data as soon as its persistence
 * resource arrives, since there is no load step, and Restore reloads that snapshot.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.PanelPresenter;
import com.calbetra.fk.api.io.StreamBuffer;

/**
 * The controller of a panel embedded in a window: the data is stored when the panel gets its
 * persistence resource, and Restore brings it back.
 */
public class PanelControllerImpl extends AbstractCancellableControllerImpl implements PanelPresenter {

    private String panelId;

    @Override
    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    @Override
    public void setPersistenceResource(StreamBuffer resource) {
        // Storing right after the resource is set means the main model must already be set;
        // otherwise nothing is stored and Restore does nothing. The result of store() is not
        // checked.
        super.setPersistenceResource(resource);
        store();
    }

    @Override
    public ActionResult processRestore() {
        // Has the same effect as the inherited processRestore.
        return restore();
    }

    @Override
    public ContextProvider getPresentationTransientModel() {
        return getMainTransientModel();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + panelId + ", " + getDefaultContext() + "]";
    }
}
