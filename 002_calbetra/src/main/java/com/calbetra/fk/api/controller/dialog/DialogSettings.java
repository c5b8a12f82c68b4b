package com.calbetra.fk.api.controller.dialog;

import com.calbetra.fk.api.controller.location.LocationOpener;

/**
 * Settings of a dialog controller; handed to the controller where it takes its location opener.
 */
public interface DialogSettings extends LocationOpener {
}
