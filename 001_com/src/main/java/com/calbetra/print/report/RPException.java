/*
 * AWT exception that stops report drawing; the boolean constructor marks a new-page request, and
 * the other constructors leave that flag false.
 */
package com.calbetra.print.report;

import java.awt.AWTException;

public class RPException extends AWTException
{
	private boolean isLineFeedException;
		
	public RPException() {
		super("unknown exception");
	}
	
    public RPException(boolean isLineFeedException) {
        super("unknown exception");

        this.isLineFeedException = isLineFeedException;
    }

	
    public RPException(String msg)
    {
        super(msg);
    }

	
	public boolean isLineFeedException() {
		return isLineFeedException;
	}

	

}
