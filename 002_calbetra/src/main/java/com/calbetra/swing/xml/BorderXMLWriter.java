/*
 * Contract for writing one border as XML through a given XMLWriter.
 */
package com.calbetra.swing.xml;

public interface BorderXMLWriter {
    void writeXML(XMLWriter out);
}
