package com.calbetra.swing.xml;

import com.calbetra.swing.Exportable;

/**
 * The interface that every component which needs to export XML data must implement.
 */
public interface XmlSerializable extends Exportable {

	/**
	 * Write XML Representation of this component.
	 */
	void  writeXML(XMLWriter writer) throws IFXMLWriteException;
}
