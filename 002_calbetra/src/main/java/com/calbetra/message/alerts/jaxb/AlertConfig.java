package com.calbetra.message.alerts.jaxb;

/**
 * Settings of the alert boxes.
 */
public class AlertConfig {

	/** the width in pixels up to which an alert box grows before its text wraps */
	public static final int DEFAULT_MAX_WIDTH = 500;
}
