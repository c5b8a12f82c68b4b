/*
 * Contract for writing a container's layout, usually with its children, into an XMLWriter; params
 * may be null.
 */
package com.calbetra.swing.xml;

import java.util.Map;

import javax.swing.JComponent;

public interface LayoutXMLWriter {
    void writeXML(XMLWriter out, JComponent component,
            Map<Object, Object> params) throws IFXMLWriteException;
}
