/*
 * Base panel for forms. It holds an optional controller, which is null until setController is
 * called. Problem lookups and id remapping are delegated to SwingUtils over the whole panel, and
 * the panel writes itself to XML as a panel element. That element holds no id, then the border,
 * then the children through the layout-specific writer.
 */
package com.calbetra.swing;

import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.LayoutXMLWriter;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.awt.LayoutManager;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A panel of a form that can have its own controller, is written to XML exports as a panel,
 * and passes remappings and problem look-ups on to its children.
 */
public class ExportablePanel extends JPanel implements XmlSerializable {
  private static final long serialVersionUID = -8017815417829565331L;

  private SwingControllerApi controller;

  public ExportablePanel() {
    super();
  }

  public ExportablePanel(LayoutManager layout) {
    super(layout);
  }

  public SwingControllerApi getController() {
    return controller;
  }

  public void setController(SwingControllerApi controller) {
    this.controller = controller;
  }

  /**
   * @return the child that shows the problem, or null
   */
  public Markable findMarked(Problem2 problem) {
    // Searches this panel's component tree and returns null when no child is marked for the
    // problem.
    return SwingUtils.findMarkedComponent(problem, this);
  }

  @Override
  public void remap(Map<String, String> map) {
    // Remaps this panel's children through SwingUtils; the panel itself holds no ids.
    SwingUtils.remapAll(this, map);
  }

  @Override
  public void writeXML(XMLWriter writer) throws IFXMLWriteException {
    writer.openTag("panel");
    writer.closeStartTag();
    writer.writeBorder(getBorder());
    LayoutXMLWriter layoutWriter = writer.getLayoutWriter(getLayout());
    // When the writer has no writer for this layout, the children are not written.
    if (layoutWriter != null) {
      layoutWriter.writeXML(writer, this, null);
    }
    writer.closeTag("panel");
  }
}
