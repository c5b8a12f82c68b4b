/*
 * Callback contract through which model changes reach their listeners.
 */
package com.calbetra.fk.impl.event;

import java.util.EventListener;

/**
 * Told when values or rows of a model changed.
 */
public interface ModelListener extends EventListener {

    void modelChanged(ModelChangedEvent event);
}
