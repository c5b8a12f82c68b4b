package com.calbetra.swing.actions;

import com.calbetra.fk.api.handling.location.Location;

/**
 * Swing action that opens a Location using the action's current context.
 */
public interface IOpenLocationAction extends ISwingAction {
	/**
	 * Gets the location which will be opened.
	 */
	public Location getLocation();
	
	/**
	 * Sets the location which will be opened by the action with the current context.
	 */
	public void setLocation(Location targetLocation);
}
