package com.calbetra.config;

import com.calbetra.desktop.LookAndFeelSupport;

import java.io.File;
import java.io.FileInputStream;
import java.net.URISyntaxException;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import com.calbetra.logging.DipSource;

/**
 * Provides the currently used installation directory and the values of the
 * response file found under it.
 */
public class InstallationResources implements DipSource {
    
	protected final String fileExtension = ".install4j";

	protected final String responseFileName = "response.varfile";

	/**
	 * Created lazily on first getInstance call and then reused.
	 */
	private static InstallationResources instance;

	private ResourceBundle bundle;	

	private InstallationResources() {
		try {
			File file = getInstallDir();
			if (file != null) {
				// Reads <installDir>/.install4j/response.varfile as properties.
				bundle = new PropertyResourceBundle(new FileInputStream(file.getAbsolutePath()
						+ LookAndFeelSupport.getFileSeparator() + fileExtension
						+ LookAndFeelSupport.getFileSeparator() + responseFileName));
			}
		} catch (Throwable e) {
			// Any failure leaves the bundle null, and getString then returns null for every key.
			bundle = null;
		}
	}
	
	
	/**
	 * Gets single instance of the installation resources
	 * 
	 * @return the single instance of the installation resources
	 */
	public static InstallationResources getInstance() {
		if (instance == null) {
			instance = new InstallationResources();
		}
		return instance;
	}

	/**
	 * Returns a string value assigned to the supplied key
	 * 
	 * @param key the key searched for
	 * @return the string value assigned to the particular key or null if there is no such value
	 */
	public String getString(String key) {
		try {
			if (bundle == null) {
				return null;
			}
			// A missing key yields null instead of propagating MissingResourceException.
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}	
	
	/**
	 * Returns the installation directory; when the application runs from a jar, the folders are traversed upwards to the <code>lib</code> folder and its parent is returned
	 * 
	 * @return the installation directory
	 */
	public File getInstallDir() {
		try {
			// Get the code source (URI) from which app is running
			File file = new File(InstallationResources.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			// If the code source is a jar, walk up to the lib folder
			if (! file.isDirectory()) {
				// For a jar, the walk goes up from its folder until a directory named lib is
				// reached.
				file = file.getParentFile();
				while(!"lib".equals(file.getName())) file = file.getParentFile();
			}
			
			// A directory code source named lib is also replaced by its parent.
			if("lib".equals(file.getName())) file = file.getParentFile();
	
			return file;			
		} catch (URISyntaxException e) {
			// Only a malformed code-source URI is logged and yields null.
			getLogger().error("Failed getting the installation folder.", e);
			
			return null;
		}
	}
	
}
