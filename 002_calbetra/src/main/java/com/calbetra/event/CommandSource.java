/*
 * Listener that takes commands as position events and exposes an enabled state and a Swing action.
 */
package com.calbetra.event;

import java.util.EventListener;

import javax.swing.Action;

public interface CommandSource extends EventListener {

	public void onCommand(PositionEvent evt);

	public boolean isEnabled();

	public Action getAction();

}
