/*
 * Extends the model's texts and actions with the factory that makes its view controllers.
 */
package com.calbetra.fk.api.model;

import com.calbetra.fk.api.meta.Messages;

/**
 * A meta model that also tells how its views are controlled.
 */
public interface ConfigurableMetaModel extends Messages {

    ControllerFactory getControllerFactory();
}
