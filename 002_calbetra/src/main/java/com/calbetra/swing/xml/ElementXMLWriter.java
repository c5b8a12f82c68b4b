/*
 * Single-method contract for writing an element's XML through a given XMLWriter.
 */
package com.calbetra.swing.xml;

public interface ElementXMLWriter {
    void writeXML(XMLWriter out);
}
