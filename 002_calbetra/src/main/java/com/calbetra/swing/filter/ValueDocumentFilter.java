/*
 * DocumentFilter that routes inserts and removals through replace and builds the text the edit
 * would produce from the document's current content. It applies the edit only when the ValueFilter
 * accepts that whole resulting text, and otherwise beeps and leaves the document unchanged. A null
 * value filter lets every edit through.
 */
package com.calbetra.swing.filter;

import com.calbetra.fk.api.filter.ValueFilter;
import com.calbetra.swing.FilteredDocument;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Lets through only the edits of a field's text that leave a text its value filter allows
 * (for example digits only in an integer field); other edits are refused with a beep.
 */
public class ValueDocumentFilter extends DocumentFilter {

  private final FilteredDocument document;
  private final ValueFilter valueFilter;

  public ValueDocumentFilter(FilteredDocument document, ValueFilter valueFilter) {
    this.document = document;
    this.valueFilter = valueFilter;
  }

  public ValueFilter getValueFilter() {
    return valueFilter;
  }

  @Override
  public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes) throws BadLocationException {
    replace(bypass, offset, 0, text, attributes);
  }

  @Override
  public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException {
    replace(bypass, offset, length, "", null);
  }

  @Override
  public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
    String current = document.getText(0, document.getLength());
    // For example, current text "12" with offset 1, length 0 and text "a" gives "1a2", which is
    // checked before the document changes. A removal contributes an empty text.
    String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
    if (valueFilter == null || valueFilter.isAllowed(result)) {
      // The edit goes through the bypass, so it reaches the document without passing this filter a
      // second time.
      bypass.replace(offset, length, text, attributes);
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }
}
