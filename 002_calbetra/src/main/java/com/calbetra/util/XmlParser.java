/*
 * Builds a new DOM parser for each call, with external general and parameter entities and external
 * DTD loading turned off, then parses the document found at the URI.
 */
package com.calbetra.util;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Parses an XML document from its address (a URI: file:, http:, ...).
 */
public class XmlParser {

	/**
	 * @param uri the address of the XML document
	 * @return the parsed document
	 */
	public Document parse(String uri) throws IOException, SAXException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These three features keep the parser from reading entities or a DTD that live
			// outside the document.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(uri);
		} catch (ParserConfigurationException e) {
			// A factory that rejects a feature or cannot build a parser comes out as a
			// SAXException wrapping the cause, so callers handle only IOException and
			// SAXException.
			throw new SAXException(e);
		}
	}
}
