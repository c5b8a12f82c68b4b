/*
 * Declares no members of its own, so it behaves exactly as a PlainDocument; only its type sets it
 * apart.
 */
package com.calbetra.swing;

import javax.swing.text.PlainDocument;

/**
 * The plain document of a text field whose typed input is restricted by a document filter
 * (installed by SwingUtils.applyTextFilter for the field's data type).
 */
public class FilteredDocument extends PlainDocument {
  private static final long serialVersionUID = 2915420370526170519L;
}
