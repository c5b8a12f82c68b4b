/*
 * Base for every controller. It tracks the main transient model, registers itself as that model's
 * listener, and passes each change event on to the views registered through addModelListener. It
 * also holds the default context and locale that subclasses read, and the one ButtonConfig
 * instance that the views poll. The parent, location and sub-controller hooks accept what the view
 * hands in and keep none of it.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.controller.Controller;
import com.calbetra.fk.api.controller.SubController;
import com.calbetra.fk.api.controller.button.ButtonConfiguration;
import com.calbetra.fk.api.controller.location.LocationOpener;
import com.calbetra.fk.api.controller.request.ActionStep;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.ModelReference;
import com.calbetra.fk.impl.controller.button.ButtonConfig;
import com.calbetra.fk.impl.event.ModelChangedEvent;
import com.calbetra.fk.impl.event.ModelListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the controllers: holds the model (the main transient model) and the context the view
 * works on, hands the model's changes on to its listeners (the views), and turns results into the
 * commands its view carries out.
 */
public abstract class AbstractControllerImpl implements Controller, ModelListener {

    /**
     * Swapped only through setMainTransientModel, which keeps this controller registered as a
     * listener on exactly one model.
     */
    private ContextProvider mainTransientModel;

    /**
     * Null means "follow the model's default context".
     */
    private ModelContext defaultContext;

    private Locale locale = Locale.getDefault();

    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being sent, without
     * a ConcurrentModificationException. Each dispatch iterates over a snapshot.
     */
    private final List<ModelListener> modelListeners = new CopyOnWriteArrayList<ModelListener>();

    /**
     * Starts with OK, CANCEL and RESTORE enabled. Subclasses change it in place, and
     * getButtonConfiguration always returns this same instance.
     */
    protected final ButtonConfig buttonConfig = new ButtonConfig("OK", "CANCEL", "RESTORE");

    public ContextProvider getMainTransientModel() {
        return mainTransientModel;
    }

    /**
     * Sets the model; the controller listens to it from now on (and no longer to the one before).
     */
    public void setMainTransientModel(ContextProvider model) {
        // Setting the same model again is a no-op, so the listener is not removed and added a
        // second time.
        if (mainTransientModel == model)
            return;
        // The listener is removed from the old model before the switch, so events from it stop
        // reaching this controller.
        if (mainTransientModel != null)
            mainTransientModel.removeModelListener(this);
        mainTransientModel = model;
        if (model != null)
            model.addModelListener(this);
    }

    /**
     * @return the context the view works on; the model's default context when none was set.
     */
    public ModelContext getDefaultContext() {
        // The model's context is looked up on every call, not cached, so it follows the model
        // until a context is set explicitly.
        if (defaultContext == null && mainTransientModel != null)
            return mainTransientModel.getDefaultContext();
        return defaultContext;
    }

    public void setDefaultContext(ModelContext defaultContext) {
        this.defaultContext = defaultContext;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void addModelListener(ModelListener listener) {
        // Duplicates are ignored, so a view registered twice still receives each event only once.
        if (!modelListeners.contains(listener))
            modelListeners.add(listener);
    }

    @Override
    public void modelChanged(ModelChangedEvent event) {
        // Every event from the model is forwarded unchanged to all registered views, in the order
        // they registered.
        for (ModelListener listener : modelListeners)
            listener.modelChanged(event);
    }

    /**
     * The controller neither asks its parent, nor opens locations, nor drives sub-controllers:
     * these three take what the view hands on and keep nothing.
     */
    public void setParentController(Controller parentController) {
    }

    public void setLocationOpener(LocationOpener locationOpener) {
    }

    @Override
    public void addSubController(SubController subController) {
    }

    /**
     * @return the references this controller imported values into; it imports none itself.
     */
    public List<ModelReference> getImportedReferences() {
        // A fresh empty list on every call, so callers may change it.
        return new ArrayList<ModelReference>();
    }

    /**
     * @return the commands the current state allows; the same object, kept up to date.
     */
    public ButtonConfiguration getButtonConfiguration() {
        return buttonConfig;
    }

    /**
     * No result of the model names a command for the view to carry out next: there is no chain.
     */
    @Override
    public ActionStep processModelResponse(ActionResult result) {
        return null;
    }

    /**
     * Called when the view lets go of its components; nothing is held for them.
     */
    public void cleanup() {
    }

    /**
     * Stops listening to the model and forgets the views.
     */
    public void dispose() {
        // Detaches from the model first, so no event can arrive while the views are being cleared.
        setMainTransientModel(null);
        modelListeners.clear();
    }
}
