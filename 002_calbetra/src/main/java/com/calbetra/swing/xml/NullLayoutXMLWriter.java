/*
 * Writes a container without a layout manager as a null-layout element holding each child in
 * container order, written through XMLWriter.writeComponent. An empty container gives an element
 * with no content.
 */
package com.calbetra.swing.xml;

import java.util.Map;

import javax.swing.JComponent;

public class NullLayoutXMLWriter implements LayoutXMLWriter {
    @Override
    public void writeXML(XMLWriter out, JComponent comp, Map<Object, Object> params)
            throws IFXMLWriteException {
        out.openTag("null-layout");
        out.closeStartTag();

        if (comp.getComponentCount() > 0) {
            for (int i = 0; i < comp.getComponentCount(); i++) {
                JComponent child = (JComponent) comp.getComponent(i);
                out.writeComponent(child);
            }
        }
        out.closeTag("null-layout");
    }
}
