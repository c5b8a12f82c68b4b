package com.calbetra.swing.xml;

/**
 * This listener is reported to by XMLWriter when exports are made.
 */
public interface ExportListener {
    /**
     * @param componentType
     *            the type of exported object, cannot be {@code null}
     * @param source
     *            some object that allows to identify the object exporter.
     * @return boolean indicating whether the export was successful or not.
     * @throws IFXMLWriteException 
     */
    boolean registerExport(XMLWriter.ExportType componentType, String id, Object source) throws IFXMLWriteException;
}
