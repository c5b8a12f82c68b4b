package com.calbetra.model;

import java.util.EventListener;

/**
 * Listener for change of the value of an object.
 */

public interface ValueChangedListener extends EventListener
{
    /**
     * method is called if the value may changed.
     *
     */
    public abstract void valueChanged(ValueChangedEvent theEvent);

}
