package com.calbetra.fk.api.model;

/**
 * Makes the controllers of a meta model's views.
 */
public interface ControllerFactory {

    /**
     * A new controller of the given class.
     *
     * @throws IllegalArgumentException when the class cannot be made
     */
    <T> T createController(Class<T> controllerClass);
}
