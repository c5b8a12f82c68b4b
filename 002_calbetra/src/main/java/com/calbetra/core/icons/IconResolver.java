package com.calbetra.core.icons;

import java.util.Locale;

/**
 * Maps an icon name to the resource path of its image.
 */
public interface IconResolver {

	/** @return the resource path of the icon, or null when unknown */
	String resolve(String iconName, Locale locale);
}
