/*
 * Writes a flow layout as an empty flow-layout element, and only when the container has children;
 * a message goes to standard error each time. With no children nothing is written at all.
 */
package com.calbetra.swing.xml;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;

public class FlowLayoutXMLWriter implements LayoutXMLWriter {
    @Override
    public void writeXML(XMLWriter out, JComponent comp, Map<Object, Object> params) {
        if (comp.getComponentCount() > 0) {
            System.err.println("FlowLayout shut not be used!");

            out.openTag("flow-layout");
            out.closeStartTag();

            // the children of a flow layout are not written
            for (int i = 0; i < comp.getComponentCount(); i++) {
                Component child = comp.getComponent(i);
            }
            out.closeTag("flow-layout");
        }
    }

}
