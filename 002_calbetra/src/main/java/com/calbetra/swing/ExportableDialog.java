/*
 * Panel carrying a dialog's id that writes itself to XML as a dialog element. The element holds
 * the id, then the border, then the children, which the layout-specific writer emits.
 */
package com.calbetra.swing;

import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.LayoutXMLWriter;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

/**
 * The content of a dialog, embedded as a panel in another form; it keeps the dialog's id. A
 * subclass is exported to its own XML file, a plain one is written inline.
 */
public class ExportableDialog extends IdentifiedPanel implements XmlSerializable {
  private static final long serialVersionUID = -2958120427000389412L;

  public ExportableDialog(String id) {
    super(id);
  }

  @Override
  public void writeXML(XMLWriter writer) throws IFXMLWriteException {
    writer.openTag("dialog");
    // Attributes must come before closeStartTag ends the start tag.
    writer.writeAttribute("id", getId());
    writer.closeStartTag();
    writer.writeBorder(getBorder());
    LayoutXMLWriter layoutWriter = writer.getLayoutWriter(getLayout());
    // When the writer has no writer for this layout, the children are not written, and the element
    // holds only the border.
    if (layoutWriter != null) {
      layoutWriter.writeXML(writer, this, null);
    }
    writer.closeTag("dialog");
  }
}
