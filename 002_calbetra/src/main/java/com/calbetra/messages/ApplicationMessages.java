/*
 * A StandardMessages provider bound to a different bundle name and held as a single instance; it
 * answers lookups only after being passed to Messages.addProvider.
 */
package com.calbetra.messages;

/**
 * The texts of the desktop application itself, from the bundle com/calbetra/messages/application; they
 * take precedence over the standard messages once the application has added them.
 */
public class ApplicationMessages extends StandardMessages {

	private static final ApplicationMessages INSTANCE = new ApplicationMessages();

	private ApplicationMessages() {
		super("com.calbetra.messages.application");
	}

	public static ApplicationMessages getInstance() {
		return INSTANCE;
	}
}
