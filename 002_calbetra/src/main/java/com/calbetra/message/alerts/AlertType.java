/*
 * Each constant stores a title key and an ordered list of button keys. The default option is 0 for
 * every type, which is the first button, OK or Yes.
 */
package com.calbetra.message.alerts;

/**
 * The kinds of alert boxes, each with its default title and button labels (message keys) and the index
 * of its default button.
 */
public enum AlertType {
	ERROR("alert.error.title", "common.ok"),
	WARNING("alert.warning.title", "common.ok", "common.cancel"),
	INFO("alert.info.title", "common.ok"),
	QUESTION("alert.question.title", "common.yes", "common.no");

	private final String titleKey;
	private final String[] buttonKeys;

	private AlertType(String titleKey, String... buttonKeys) {
		this.titleKey = titleKey;
		this.buttonKeys = buttonKeys;
	}

	/** @return the index of the button chosen by default */
	public int getDefaultOption() {
		return 0;
	}

	/** @return the message key of the default title */
	public String getTitleKey() {
		return titleKey;
	}

	/** @return the message keys of the buttons, a new array on each call (callers localize it in place) */
	public String[] getButtonKeys() {
		// The clone stops callers that localize in place from overwriting the constant's shared
		// array.
		return buttonKeys.clone();
	}
}
