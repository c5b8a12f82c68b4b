/*
 * Reads the JVM's default FORMAT-category locale on every call; that locale may differ from the
 * display locale.
 */
package com.calbetra.swing;

import java.util.Locale;

/**
 * The locale dates and numbers are formatted in.
 */
public class FormatLocales {

  private FormatLocales() {
  }

  public static Locale getFormatLocale() {
    return Locale.getDefault(Locale.Category.FORMAT);
  }
}
