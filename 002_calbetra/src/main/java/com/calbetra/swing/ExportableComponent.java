package com.calbetra.swing;

import com.calbetra.swing.xml.XmlSerializable;

/**
 * A component that writes its own element into an XML export of a form.
 */
public interface ExportableComponent extends XmlSerializable {
}
