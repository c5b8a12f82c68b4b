package com.calbetra.swing;

import java.util.Map;

/**
 * A component whose model ids, value contexts and keys can be renamed after the form was built,
 * so one form can be reused for another context.
 */
public interface Exportable {

  /**
   * Renames the ids this object holds: an id that is a key of the map becomes the mapped value.
   */
  void remap(Map<String, String> map);
}
