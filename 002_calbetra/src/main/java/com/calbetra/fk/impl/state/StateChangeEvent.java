/*
 * Event with only a source, telling a controller that its model's state changed and its view needs
 * refreshing.
 */
package com.calbetra.fk.impl.state;

import java.util.EventObject;

/**
 * Tells a controller that the state of its model (values, rows, validity) changed, so its view is
 * to be brought up to date.
 */
public class StateChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public StateChangeEvent(Object source) {
        super(source);
    }
}
