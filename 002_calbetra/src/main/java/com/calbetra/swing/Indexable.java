/*
 * Declares a single getter for an object's integer index.
 */
package com.calbetra.swing;

public interface Indexable {

  int getIndex();
  
}
