/*
 * Resolves a key to text by asking an ordered list of providers and stopping at the first non-null
 * answer, then formats that text with MessageFormat when arguments are given. The provider list is
 * static. The class initializer seeds it with the standard messages, and addProvider grows it at
 * the front. Later registrations therefore override earlier ones key by key, and keys a later
 * provider lacks still fall through to the standard messages.
 */
package com.calbetra.i18n;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import com.calbetra.messages.StandardMessages;

/**
 * The localized texts of the program, looked up by key in the registered providers (the provider added
 * last is asked first; the standard messages are always there) and filled with their arguments
 * ({0}, {1}, ... in {@link MessageFormat} style).
 */
public final class Messages {

	/**
	 * A source of localized texts.
	 */
	public interface Provider {
		/** @return the text of the key in the locale, or null when this provider has none */
		String getMessage(Locale locale, String key);
	}

	/**
	 * Copy-on-write, so a lookup that is iterating the list is not disturbed by a provider added
	 * on another thread.
	 */
	private static final List<Provider> providers = new CopyOnWriteArrayList<Provider>();

	static {
		addProvider(StandardMessages.getInstance());
	}

	private Messages() {
	}

	/** Adds a provider, which is asked before the ones added earlier; a provider is added once. */
	public static void addProvider(Provider provider) {
		if (!providers.contains(provider)) {
			// Index 0 puts the newest provider first in iteration order.
			providers.add(0, provider);
		}
	}

	/**
	 * @return the text of the key filled with the arguments, or "!key!" when no provider knows the key
	 */
	public static String getMessage(Locale locale, String key, Object... args) {
		return getString(locale, key, false, args);
	}

	/**
	 * @param nullIfMissing whether a key that no provider knows gives null (else "!key!")
	 * @return the text of the key filled with the arguments
	 */
	public static String getString(Locale locale, String key, boolean nullIfMissing, Object... args) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String text = null;
		for (Provider provider : providers) {
			text = provider.getMessage(locale, key);
			if (text != null) {
				break;
			}
		}
		if (text == null) {
			return nullIfMissing ? null : "!" + key + "!";
		}
		// Without arguments the text is returned untouched, so quotes and braces in it stay
		// literal; with arguments MessageFormat rules apply, e.g. "Saved {0} rows" with 3 gives
		// "Saved 3 rows".
		if (args == null || args.length == 0) {
			return text;
		}
		return new MessageFormat(text, locale).format(args);
	}
}
