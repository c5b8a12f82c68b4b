/*
 * Serializes a Swing bevel border as a single empty bevel-border element through the shared
 * XMLWriter, recording whether the bevel is raised or lowered.
 */
package com.calbetra.swing.xml;

import javax.swing.border.BevelBorder;

public class BevelBorderWriter implements BorderXMLWriter {

    private BevelBorder bevelBorder;
    
    public BevelBorderWriter(BevelBorder border) {
        bevelBorder = border;
    }
    
    /* (non-Javadoc)
     * @see com.calbetra.swing.xml.BorderXMLWriter#writeXML(com.calbetra.swing.xml.XMLWriter)
     */
    @Override
    public void writeXML(XMLWriter writer) {
        writer.openTag(XmlConstants.BEVEL_BORDER);
        
        // Only the two standard bevel types map to an attribute value; any other type reaches
        // default, and the element is closed with no bevel-type attribute at all.
        switch (bevelBorder.getBevelType()){
        
        case BevelBorder.RAISED:
            writer.writeAttribute(XmlConstants.BEVEL_BORDER_BEVEL_TYPE_ATTR,
                    XmlConstants.BEVEL_BORDER_BEVEL_TYPE_RAISED_VAL);
            break;
        case BevelBorder.LOWERED:
            writer.writeAttribute(XmlConstants.BEVEL_BORDER_BEVEL_TYPE_ATTR,
	            XmlConstants.BEVEL_BORDER_BEVEL_TYPE_LOWERED_VAL);
            break;
        default:
            break;
        }
                        
        writer.closeEmptyTag();
    }
}
