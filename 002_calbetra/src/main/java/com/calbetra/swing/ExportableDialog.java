package com.calbetra.swing;

import com.calbetra.desktop.MapUtils;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.LayoutXMLWriter;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.util.Map;

import javax.swing.JPanel;

/**
 * The content of a dialog, embedded as a panel in another form; it keeps the dialog's id. A
 * subclass is exported to its own XML file, a plain one is written inline.
 */
public class ExportableDialog extends JPanel implements XmlSerializable, IdComponent {
  private static final long serialVersionUID = -2958120427000389412L;

  private String id;

  public ExportableDialog(String id) {
    super();
    this.id = id;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public void setId(String id) {
    this.id = id;
  }

  @Override
  public void remap(Map<String, String> map) {
    id = (String) MapUtils.lookup(map, id, id);
  }

  @Override
  public void writeXML(XMLWriter writer) throws IFXMLWriteException {
    writer.openTag("dialog");
    writer.writeAttribute("id", id);
    writer.closeStartTag();
    writer.writeBorder(getBorder());
    LayoutXMLWriter layoutWriter = writer.getLayoutWriter(getLayout());
    if (layoutWriter != null) {
      layoutWriter.writeXML(writer, this, null);
    }
    writer.closeTag("dialog");
  }
}
