/*
 * Declares no members, so it behaves exactly as a PlainDocument; its type alone distinguishes it.
 */
package com.calbetra.swing;

import javax.swing.text.PlainDocument;

/**
 * A plain document that takes any text (no filter, no length limit).
 */
public class ValueDocument extends PlainDocument {
  private static final long serialVersionUID = -533059451227453317L;
}
