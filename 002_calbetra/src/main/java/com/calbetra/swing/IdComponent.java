/*
 * Gives read and write access to the string id of an exportable component.
 */
package com.calbetra.swing;

/**
 * A component carrying a string id (also written to XML exports); the id follows a remapping.
 */
public interface IdComponent extends Exportable {

  String getId();

  void setId(String id);
}
