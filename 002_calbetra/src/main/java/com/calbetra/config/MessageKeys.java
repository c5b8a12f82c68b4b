package com.calbetra.config;

/**
 * Contains the set of common keys to be used for localizing texts
 */
public interface MessageKeys {
	/**
	 * The root for the name to be given for the root of the application. 
	 * The suffix to this will include a positive number indicating the number of 
	 * identically named contexts, if such exists
	 */
	public static final String FRAMESTITLE_ROOT = "framestitle.root";

	/**
	 * The root for the name to be given for any untitled element. 
	 * The suffix to this will include a positive number indicating the number of 
	 * identically named contexts, if such exists
	 */
	public static final String UNTITLED_NAME_ROOT = "untitled.name";

	/**
	 * The message to be displayed when locale is not supported (not available)
	 */
	public static final String NOSUCHLOCALE_MESSAGE = "nosuchlocale.message";
}
