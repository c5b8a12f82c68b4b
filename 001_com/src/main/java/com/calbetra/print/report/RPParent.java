package com.calbetra.print.report;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * needNewPage either returns a Graphics for the next page or throws. RPPrinter always throws a
 * line-feed RPException.
 */
public interface RPParent
{
	/**
		Request das Parent fuer einen neuen <code>Page</code>.
		@param rect
		@param curPos
		Aktuelle Position die auf der aktuelle Seite gemalt worden war.
	 */
	public Graphics needNewPage (int newHeight, Rectangle rect, Point curPos)
		throws RPException;
    

    /** Liefert aktuelle Seitenzahl
     *  @return aktuelle Seite
    */
    public int getCurrentPageNumber(); 
    

}
