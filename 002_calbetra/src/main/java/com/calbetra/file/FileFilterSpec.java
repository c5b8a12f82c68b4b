package com.calbetra.file;

import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for the file choosers of both kinds (Swing's file chooser and AWT's file dialog) that
 * also completes a file name to one it accepts.
 */
public abstract class FileFilterSpec extends FileFilter implements FilenameFilter {

	/**
	 * @return the name completed to a name this filter accepts (e.g. with the file type's extension)
	 */
	public abstract String decorateName(String name);
}
