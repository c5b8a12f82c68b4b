/*
 * Builds a ResourceContext for an installation's resource folder and appends a trailing slash when
 * it is missing, so "dip" becomes "dip/"; a null or empty folder gives null instead.
 */
package com.calbetra.core;

/**
 * Finds the resources of the dialog info panel (DIP) of an installation.
 */
public final class DipLocator {

	private DipLocator() {
	}

	/**
	 * @param root the resource folder of the installation (relative to the class path root)
	 * @return its resource context, or null without a folder (resources are then looked up by bare name)
	 */
	public static ResourceContext locate(String root) {
		if (root == null || root.isEmpty()) {
			return null;
		}
		final String folder = root.endsWith("/") ? root : root + "/";
		return new ResourceContext() {
			@Override
			public String getResourceRoot() {
				return folder;
			}
		};
	}
}
