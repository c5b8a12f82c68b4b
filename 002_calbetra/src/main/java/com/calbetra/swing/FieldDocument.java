/*
 * Text field document that cuts inserted or replacing text to fit the "maxlength" document
 * property. The limit applies only when that property is an Integer greater than 0.
 */
package com.calbetra.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * The document of a text field: typed text beyond the document property "maxlength"
 * (an Integer greater than 0) is cut off.
 */
public class FieldDocument extends FilteredDocument {
  private static final long serialVersionUID = -4185001466566155587L;

  @Override
  public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
    // An insert replaces nothing, so the full current length counts against the limit.
    super.insertString(offset, limit(text, 0), attributes);
  }

  @Override
  public void replace(int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
    // The replaced characters are subtracted first, since they leave the document.
    super.replace(offset, length, limit(text, length), attributes);
  }

  private String limit(String text, int replaced) {
    Object max = getProperty("maxlength");
    // Null text, and a missing, non-Integer or non-positive limit, leave the text unchanged.
    if (text != null && max instanceof Integer && (Integer) max > 0) {
      // Room is the limit minus what stays in the document. With maxlength 10 and length 8,
      // inserting "abcd" keeps "ab"; replacing 3 of 10 characters leaves room for 3. A document
      // already over the limit gets room 0, so an empty string is inserted.
      int room = Math.max(0, (Integer) max - (getLength() - replaced));
      if (text.length() > room) {
        return text.substring(0, room);
      }
    }
    return text;
  }
}
