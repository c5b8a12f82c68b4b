/*
 * Declares the single accessor through which a component exposes the model context it displays.
 */
package com.calbetra.swing.controller;

import com.calbetra.fk.api.data.ModelContext;

/**
 * A component that knows the model context it shows; relative contexts are resolved against it.
 */
public interface ModelContextHolder {

    ModelContext getModelContext();
}
