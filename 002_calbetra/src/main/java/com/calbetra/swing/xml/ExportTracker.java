/*
 * Records, per export type, which class has written to each file path, so that two different
 * classes exporting to the same path are caught. registerExport looks the path up with
 * findExportedClass. An unknown path is stored through putExportedClass and accepted. A path
 * already held by the same class is accepted with a warning, and a path held by another class
 * raises IFXMLWriteException. XMLWriter calls registerExport with the absolute file path before it
 * opens the file, so a refused export leaves that file untouched.
 */
package com.calbetra.swing.xml;

import com.calbetra.logging.DipSource;
import com.calbetra.swing.xml.XMLWriter.ExportType;
import com.calbetra.util.ObjectDescriber;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a simple tracker of exported class ids.
 *
 */
public class ExportTracker implements ExportListener, DipSource {
    /**
     * Two-level map from export type to path to the class first registered for that path; inner
     * maps are created on first use by putExportedClass.
     */
    private Map<ExportType, Map<String, Class<?>>> exportedClasses = new HashMap<ExportType, Map<String,Class<?>>>();

    @Override
    public boolean registerExport(ExportType componentType, String exportedFile, Object source)
            throws IFXMLWriteException {
        Class<?> existing = findExportedClass(componentType, exportedFile);
        if (existing == null) {
            // All is fine, register the class.
            putExportedClass(componentType, exportedFile, source.getClass());
            return true;
        }
        else {
            // Classes are compared by equality, so a subclass of the registered class counts as a
            // different class and is refused.
            if (existing.equals(source.getClass())) {
                // The same class exporting to the same path is tolerated.
                getLogger()
                        .warn("{} of class {} will export a {} to path {} even though an instance of this class already exported to this path. This is ok if they're exporting the same content; otherwise they should have different ids. Please check that it's ok",
                                new Object[] { source, source.getClass().getName(), componentType, exportedFile });
                return true;
            }
            throw new IFXMLWriteException(
                    "" + source + " of class " + source.getClass().getName()
                            + " is attempting to export a " + componentType
                            + " to path " + exportedFile
                            + " but class " + existing.getName()
                            + " already exported to that same path");
        }
    }


    protected Class<?> findExportedClass(ExportType componentType, String id) {
        Map<String, Class<?>> original = exportedClasses.get(componentType);
        if (original != null) {
            return original.get(id);
        } else {
            return null;
        }
    }

    protected void putExportedClass(ExportType componentType, String id, Class<?> c) {
        Map<String, Class<?>> original = exportedClasses.get(componentType);
        if (original == null) {
            original = new HashMap<String, Class<?>>();
            exportedClasses.put(componentType, original);
        }
        original.put(id, c);
    }


    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
