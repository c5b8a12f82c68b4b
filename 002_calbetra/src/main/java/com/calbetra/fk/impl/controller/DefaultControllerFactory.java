/*
 * Maps a requested controller type to a new instance. WizardProcessor and PanelPresenter are
 * matched by exact class. Any other interface that DialogControllerImpl implements gets a dialog
 * controller. A concrete subclass of AbstractControllerImpl is created through its no-argument
 * constructor. Any other type is rejected with IllegalArgumentException.
 */
package com.calbetra.fk.impl.controller;

import com.calbetra.fk.api.controller.PanelPresenter;
import com.calbetra.fk.api.controller.WizardProcessor;
import com.calbetra.fk.api.model.ControllerFactory;

/**
 * Makes the controller a view asks for by its type: a wizard controller for WizardProcessor, a
 * panel controller for PanelPresenter, a dialog controller for the other controller types
 * (DialogPresenter, DialogProcessor, Presenter, Controller); a controller class is made as it is.
 */
public class DefaultControllerFactory implements ControllerFactory {

    @Override
    public <T> T createController(Class<T> controllerClass) {
        Object controller;
        // These are identity checks, so a sub-interface of WizardProcessor or PanelPresenter does
        // not take these branches.
        if (controllerClass == WizardProcessor.class)
            controller = new WizardControllerImpl();
        else if (controllerClass == PanelPresenter.class)
            controller = new PanelControllerImpl();
        else if (controllerClass.isInterface() && controllerClass.isAssignableFrom(DialogControllerImpl.class))
            controller = new DialogControllerImpl();
        else if (!controllerClass.isInterface() && AbstractControllerImpl.class.isAssignableFrom(controllerClass)) {
            try {
                // Needs a no-argument constructor. An abstract class, a missing constructor, or a
                // constructor that throws ends up as the wrapped IllegalArgumentException.
                controller = controllerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot make a controller " + controllerClass.getName(), e);
            }
        } else
            throw new IllegalArgumentException("No controller for " + controllerClass.getName());
        // The cast is checked at run time against the requested type.
        return controllerClass.cast(controller);
    }
}
