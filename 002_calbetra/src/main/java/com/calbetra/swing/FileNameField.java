package com.calbetra.swing;

import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.TextUtils;
import com.calbetra.swing.xml.XMLWriter;

import java.awt.Toolkit;

/**
 * A field that represents a <code>String</code> identifying a file name. Supports
 * file extensions.
 */
public class FileNameField extends TextInput {

	private static final long serialVersionUID = 3372245338726499397L;
	/**
	 * Never null: it starts as "" and setExtension turns null into "", so a missing extension is
	 * always the empty string.
	 */
	protected String extension = ""; //$NON-NLS-1$
    
    public FileNameField() {
        this(true);
    }
    
    public FileNameField(boolean editable) {
        super(editable);
    }

    /**
     * Returns the full file name, that is, the result of combining the value of 
     * the field with this instance's extension (if any). 
     */
    public String getFullFileName() {
        // Null stays null. Otherwise the extension is added through TextUtils.appendExtension.
        String v = (String)getValue();
        if(v != null) {
            return TextUtils.appendExtension(v, extension);
        }
        return v;
    }
    
    /**
     * Returns the extension preferred to be used for this text field.
     */
    public String getExtension() {
    	return extension;
    }
    
    /**
     * Returns <code>true</code> if the full file name (i.e., the result of 
     * combining the value of this text field and its extension, if any) is 
     * a valid file name.
     * Shows error messages if this is not the case.
     */
    public boolean isValidFileName() {
        String v = (String)getValue();
        if(v == null || v.length() == 0) {
            Alerts.showError(getRootPane(), "filename.empty", null); //$NON-NLS-1$
            return false;
        }
        char ill = LookAndFeelSupport.findIllegalFileNameChar(v);
        // A result of 0 means no illegal character was found.
        if(ill > 0) {
            // If showing the error fails, a beep is used instead so the caller still gets false.
            try {
                Alerts.showError(getRootPane(), "filename.offending", new String[] {String.valueOf(ill)});
            }
            catch(Throwable t) {
                Toolkit.getDefaultToolkit().beep();
            }
            return false;
        }
        // Length is checked on the name with its extension, so the extension counts toward the
        // limit.
        v = getFullFileName();
        if(v != null && v.length() > LookAndFeelSupport.getMaxFileNameLength()) {
            try {
                Alerts.showError(getRootPane(), "filename.toolong", null); //$NON-NLS-1$
            }
            catch(Throwable t) {
                Toolkit.getDefaultToolkit().beep();
            }
            return false;
        }
        return true;
    }
    
    /**
     * Sets the preferred extension this text field should use for representing
     * a file name. The combination of the value of this text field and this
     * extension will be accessible via the <code>getFullFileName()</code> 
     * method.
     */
    public void setExtension(String e) {
        e = e != null ? e : ""; //$NON-NLS-1$
        this.extension = e;
    }

    public void writeXMLAttributes(final XMLWriter writer) {
        super.writeXMLAttributes(writer);
        if(getExtension() != null) {
            writer.writeAttribute("file-extension", getExtension()); //$NON-NLS-1$
        }
    }
    
    public void writeXML(final XMLWriter writer) {
        writer.openTag("file-name-field"); //$NON-NLS-1$
        writeXMLAttributes(writer);
        writer.closeEmptyTag();
    }

    
}
