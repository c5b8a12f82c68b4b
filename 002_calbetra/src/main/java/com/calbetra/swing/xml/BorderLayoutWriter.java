/*
 * Writes a border layout for a container holding one child by nesting that child's own output
 * inside a center element within the border-layout element.
 */
package com.calbetra.swing.xml;

import java.util.Map;

import javax.swing.JComponent;

/**
 * This class writes a BorderLayout.
 */
public class BorderLayoutWriter implements LayoutXMLWriter {
public BorderLayoutWriter() {
    super();
}
@Override
public void writeXML(XMLWriter writer, JComponent component,
                     Map<Object, Object> constraints) throws IFXMLWriteException {
    
    // A single child is always placed in the center region; with zero children nothing is written,
    // not even an empty layout element.
    if (component.getComponentCount() == 1) {
        writer.openTag(XmlConstants.BORDER_LAYOUT);
        writer.closeStartTag();
        writer.openTag(XmlConstants.BORDER_CENTER);
        writer.closeStartTag();
        // The child is cast to JComponent, so a child of any other type throws ClassCastException
        // here.
        writer.writeComponent(
                              (JComponent) component.getComponent(0));
        writer.closeTag(XmlConstants.BORDER_CENTER);
        writer.closeTag(XmlConstants.BORDER_LAYOUT);
    } else if (component.getComponentCount() > 0) {
        // Two or more children skip the layout entirely and only print this message; no exception
        // is raised.
        System.err.println(
                           "ERROR: BorderLayout-Component has more than one child ("
                           + component.getComponentCount() + ")");
    }
    
}
}
