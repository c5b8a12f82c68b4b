/*
 * Serializes a Swing line border as one empty line-border element carrying its color and thickness
 * as attributes.
 */
package com.calbetra.swing.xml;

import javax.swing.border.LineBorder;

public class LineBorderWriter implements BorderXMLWriter {

    private LineBorder lineBorder;
    
    public LineBorderWriter(LineBorder border) {
        lineBorder = border;
    }
    
    /* (non-Javadoc)
     * @see com.calbetra.swing.xml.BorderXMLWriter#writeXML(com.calbetra.swing.xml.XMLWriter)
     */
    @Override
    public void writeXML(XMLWriter writer) {
        
        writer.openTag(XmlConstants.LINE_BORDER);
        // The color text comes from the writer's colorToString helper, not from this class.
        writer.writeAttribute(XmlConstants.LINE_BORDER_COLOR_ATTR,
                writer.colorToString(
                        lineBorder.getLineColor()));
        
        // Thickness is written as a plain decimal integer, for example a thickness of 2 gives
        // thickness="2".
        writer.writeAttribute(XmlConstants.LINE_BORDER_THICKNESS_ATTR,
                String.valueOf(lineBorder.getThickness()));
                        
        writer.closeEmptyTag();

    }

}
