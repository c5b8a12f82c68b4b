package com.calbetra.swing;

import javax.swing.text.Highlighter;

/**
 * Paints the highlight of an input field or table cell (for example a validation colour).
 */
public interface HighlightPainter extends Highlighter.HighlightPainter {
}
