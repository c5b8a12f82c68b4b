/*
 * Writes any empty border as a bare self-closing empty-border element, without its insets.
 */
package com.calbetra.swing.xml;

public class EmptyBorderXMLWriter implements BorderXMLWriter {
    @Override
    public void writeXML(XMLWriter out) {
        out.openTag("empty-border");
        out.closeEmptyTag();
    }
}
