package com.calbetra.swing;

/**
 * A component whose name is generated from a prefix (its kind) and its raw name.
 */
public interface NamedComponent {

  /**
   * @return the raw Swing name, before any generated name is applied
   */
  String doGetName();

  /**
   * @return the prefix a generated name starts with
   */
  String getPreferredPrefix();

  /**
   * @return the prefix used when the preferred one gives no name
   */
  String getFallbackPrefix();
}
