/*
 * Table row commands as strings, each built from one shared prefix.
 */
package com.calbetra.swing.table;

public interface TableCommands
{
	/**
	 * Changing this prefix changes every command string below.
	 */
	public static final String	TABLE_COMMANDS_ROOT	= "TAB_";
	
	public static final String	DELETE_ROW			= TABLE_COMMANDS_ROOT + "DEL_ROW";
	public static final String	ADD_ROW				= TABLE_COMMANDS_ROOT + "ADD_ROW";
	public static final String	MOVE_UP				= TABLE_COMMANDS_ROOT + "MOVE_UP";
	public static final String	MOVE_DOWN			= TABLE_COMMANDS_ROOT + "MOVE_DOWN";
}
