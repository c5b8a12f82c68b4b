/*
 * Answers provider lookups from a ResourceBundle named at construction; subclasses reuse the
 * lookup with their own bundle name.
 */
package com.calbetra.messages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.calbetra.i18n.Messages;

/**
 * The texts shared by all programs (buttons, alerts, tables, undo, updates), from the bundle
 * com/calbetra/messages/standard.
 */
public class StandardMessages implements Messages.Provider {

	private static final StandardMessages INSTANCE = new StandardMessages("com.calbetra.messages.standard");

	private final String bundleName;

	protected StandardMessages(String bundleName) {
		this.bundleName = bundleName;
	}

	public static StandardMessages getInstance() {
		return INSTANCE;
	}

	@Override
	public String getMessage(Locale locale, String key) {
		try {
			// getBundle applies locale fallback. A missing bundle or a missing key yields null, so
			// Messages moves on to the next provider.
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
			return bundle.containsKey(key) ? bundle.getString(key) : null;
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
