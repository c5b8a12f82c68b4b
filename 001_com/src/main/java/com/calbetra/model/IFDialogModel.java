package com.calbetra.model;

/**
 * This interface is the basic interface to be used by a
 * dialog model.
 */

public interface IFDialogModel extends CommandProcessor {

    /**
     * Returns the application this models the dialog data for.
     **/
    public IFApplication getApplication();

    /**
     * Sets the application this dialog is for
     **/
    public void setApplication(IFApplication theApp);

    /**
     * This method finds the container with the given
     * identifier in the model. The identifier to be used is application
     * specific and only known to each model and the controllers.
     * If no such identifier is known to the model,
     * the method silently returns null.
     **/
    public IFValueContainer getValueContainer(String theIdentifier);

    /**
     * This method finds the value container with the given
     * identifier in the model and return its value.
     * The identifier to be used is application specific and only
     * known to each model and the controllers.
     * If no such identifier is known to the model,
     * the method silently returns null.
     **/
    public Object getValue(String theIdentifier);

    /**
     * This method finds the container with the given
     * identifier in the model. The identifier to be used is application
     * specific and only known to each model and the controllers. If no such
     * identifier is known to the model then a new container is created and
     * registered with the model.
     **/
    public void setValue(String theIdentifier, Object theValue);
}
