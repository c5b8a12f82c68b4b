/*
 * Text area base class for forms. It installs a length-limited FieldDocument and writes its name,
 * wrapping, opacity and monospace flag as XML attributes. Its remap and debug-popup hooks are
 * no-ops. handleMouseEvent gives subclasses that override processMouseEvent direct access to
 * JTextArea's caret and selection handling.
 */
package com.calbetra.swing;

import com.calbetra.logging.DipSource;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * Base of the text areas of a form: plain mouse handling, the input state, the common XML
 * attributes and the debug popup.
 */
public class BaseTextArea extends JTextArea implements Exportable, Debuggable, DipSource {
  private static final long serialVersionUID = 1938413716244470937L;

  /**
   * Whether the text is shown in a monospaced font.
   */
  protected boolean monospaceFont;

  public BaseTextArea() {
    super();
    // honours the "maxlength" document property and keeps its filter
    setDocument(new FieldDocument());
  }

  /**
   * The text area's own mouse handling (caret, selection), for subclasses that handle popups
   * themselves.
   */
  protected void handleMouseEvent(MouseEvent event) {
    // Calls JTextArea's processMouseEvent directly, bypassing any override of processMouseEvent in
    // a subclass.
    super.processMouseEvent(event);
  }

  /**
   * @return true if the user can type into the area
   */
  public boolean isInputEnabled() {
    // Disabled or read-only both mean no input.
    return isEnabled() && isEditable();
  }

  /**
   * Writes the attributes every text area has.
   */
  public void writeXMLAttributes(XMLWriter writer) {
    // The name attribute is omitted when no name is set; the other three are always written.
    if (getName() != null) {
      writer.writeAttribute("name", getName());
    }
    writer.writeAttribute("line-wrap", writer.booleanToString(getLineWrap()));
    writer.writeAttribute("wrap-style-word", writer.booleanToString(getWrapStyleWord()));
    writer.writeAttribute("opaque", writer.booleanToString(isOpaque()));
    if (monospaceFont) {
      writer.writeAttribute("monospace-font", "true");
    }
  }

  @Override
  public void remap(Map<String, String> map) {
    // no ids of its own
  }

  @Override
  public JPopupMenu populateDebugPopup(JPopupMenu menu) {
    return menu;
  }
}
