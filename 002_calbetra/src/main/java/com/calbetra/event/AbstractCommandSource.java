/*
 * Base command source that reports itself disabled and supplies no action, leaving onCommand to
 * subclasses.
 */
package com.calbetra.event;

import javax.swing.Action;

public abstract class AbstractCommandSource implements CommandSource {

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public Action getAction() {
		return null;
	}

}
