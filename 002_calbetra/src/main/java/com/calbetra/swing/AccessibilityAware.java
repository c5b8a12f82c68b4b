/*
 * Contract for components that refresh their accessible name and description from a Messages
 * instance.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.meta.Messages;

/**
 * A component that sets its accessible name and description from the model's messages.
 */
public interface AccessibilityAware {

  void updateAccessibility(Messages messages);
}
