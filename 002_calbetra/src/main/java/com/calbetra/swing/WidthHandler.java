/*
 * Abstracts reading the width that gets equalized from a size, and building a size with a new
 * width.
 */
package com.calbetra.swing;

import java.awt.Dimension;

/**
 * Defines which width of a size is equalized (for example the whole width, or the width without
 * insets) and how a size with another width is made.
 */
public interface WidthHandler {

  int getWidth(Dimension size);

  Dimension withWidth(int width, Dimension size);
}
