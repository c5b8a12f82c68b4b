package com.calbetra.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A IFFileFilter object filters files (folders and files) based on the extension.
 * It can be used by the JFileChoosers.
 */
public class IFFileFilter extends FileFilter implements FilenameFilter {
	
	private List<String> mAcceptedExtensions;
	private String mTitle;

	/**
	 * Arrays.asList keeps a fixed-size list backed by the given array, so later changes to the
	 * array show up in this filter.
	 */
	public IFFileFilter(String title, String[] acceptedExtensions) {
			
		mTitle = title;
		mAcceptedExtensions = Arrays.asList(acceptedExtensions);
	}

	public IFFileFilter(String title, List<String> acceptedExtensions) {
			
			mTitle = title;
			mAcceptedExtensions = acceptedExtensions;
		}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File file) {
        // Folders are always accepted so the chooser can still navigate into them.
        if (file.isDirectory()) {
        	return true;
        }
        return accept(file.getParentFile(), file.getName());
	}
	
	/**
	 * Accept only the files whose extension is in the list mAcceptedExtensions.
	 * The match is not case sensitive.
	 * e.g. A file named "foo.BaR" is accepted if ".bar" is in the accepted extensions list.
	 */
	@Override
	public boolean accept(File dir, String name) {
		
		String lName = name.toLowerCase().trim();
		int lLength = lName.length();

	    // Check if the ".leon" suffix is present; in that case an extension
	    // of five characters (dot included) is expected instead of four.
		int suffixLen = 4;
		// Accepted extensions must be lower case and include the dot, for example ".txt", because
		// a fixed-length tail is matched; ".leon" names use five characters instead of four.
		if (name.toLowerCase().endsWith(".leon")) {
			suffixLen = 5;
		}
		if (lLength < suffixLen) {
			return false;
		}
		// For "Report.TXT" the tail ".txt" is looked up; a name shorter than the tail length was
		// already rejected above.
		return mAcceptedExtensions.contains(lName.substring(lLength - suffixLen,lLength).toLowerCase());
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	@Override
	public String getDescription() {
		return mTitle;
	}
}
