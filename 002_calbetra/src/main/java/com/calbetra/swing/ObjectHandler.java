package com.calbetra.swing;

import com.calbetra.fk.api.data.ModelContext;

/**
 * Switches the object (context) a value-bound component shows.
 */
public interface ObjectHandler {

  /**
   * @throws UnsupportedOperationException if the handler cannot switch
   */
  void setContext(ModelContext context);
}
