/*
 * Controller of an embedded panel; as a SubController it can be attached to its window's
 * controller through addSubController.
 */
package com.calbetra.fk.api.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.io.StreamBuffer;

/**
 * The controller of a panel embedded in a window.
 */
public interface PanelPresenter extends SubController, Presenter {

    void setPanelId(String panelId);

    void setPersistenceResource(StreamBuffer resource);

    ActionResult processRestore();

    ContextProvider getPresentationTransientModel();
}
