package com.calbetra.fk.api.controller.location;

/**
 * Opens the locations a controller is asked to navigate to; handed to the controller by its view.
 */
public interface LocationOpener {
}
