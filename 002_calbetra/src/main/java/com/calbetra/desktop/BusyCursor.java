package com.calbetra.desktop;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Utility class for a simple busy cursor. It switches between the default
 * pointer and an hour glass in an associated target component.
 *
 */
public class BusyCursor
{
	/** The component whose cursor is switched. */
	private static Component cursorTarget = null;
	
	
	/**
	 * Sets the root of the given component as cursor target.
	 */
	public static void setCursorWindow(Component component)
	{
		// One static target is shared by all callers; each call replaces it.
		cursorTarget = SwingUtilities.getRoot(component);
	}


	public static void restoreCursor()
	{
		// With no target set, nothing changes.
		if (cursorTarget != null)
			cursorTarget.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/**
	 * Sets the root of the given component as cursor target and restores its
	 * default cursor.
	 *
	 * @param toRestore the component whose root gets the default cursor
	 */
	public static void restoreCursorFor(Component toRestore)
	{
		// The target stays set afterwards, so later calls act on this root.
		BusyCursor.cursorTarget = SwingUtilities.getRoot(toRestore);
		BusyCursor.restoreCursor();
	}


	/**
	 * Sets the cursor target directly.
	 *
	 * @param targetComponent the component, which may be null to make no cursor change.
	 */
	public static void setCursorTarget(Component targetComponent)
	{
		BusyCursor.cursorTarget = targetComponent;
	}
	
	
	public static void showWaitCursor()
	{
		if (cursorTarget != null)
			cursorTarget.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}


	/**
	 * Sets the root of the given component as cursor target and shows the wait
	 * cursor in it.
	 *
	 * @param window the component whose root gets the wait cursor
	 */
	public static void showWaitCursorFor(Component window)
	{
		// Remains the target, so a later restoreCursor() resets this same root.
		BusyCursor.cursorTarget = SwingUtilities.getRoot(window);
		BusyCursor.showWaitCursor();
	}
}
