package com.calbetra.core;

/**
 * Where the resources of an installation lie on the class path.
 */
public interface ResourceContext {

	/** @return the resource folder, relative to the class path root, ending with "/" */
	String getResourceRoot();
}
