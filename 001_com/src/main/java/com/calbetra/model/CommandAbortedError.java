package com.calbetra.model;

/**
* This error can be thrown by a processCommand method if the processing was aborted for
* some reason. This is usually used in stand alone CommandProcessors if an cancel button
* was pressed by the user. You must not use this Error if a processCommand is not
* processed because the command was not recognized. In that case nothing is performed and
* no error should be thrown.
*
* <br><br>An example for proper use of this Error:
* <br>In an application a command to open a document fails because the user
* pressed cancel in the file selection dialog. But in the application you
* want to stay in the previous mode (might be an edit mode) but open will
* put the program into View mode. Because you don't actually command OPEN -
* only when it is opened - the best way is the throw the CommandAbortedError
* and leave the app in the old mode.
**/
public class CommandAbortedError extends Error {


	/**
	* Constructs an exception without additional message
	**/
	public CommandAbortedError() {
		// The cast selects the Error(String) constructor, because a bare null would match both
		// Error(String) and Error(Throwable). The message stays null.
		super((String)null);
	}
	
}
