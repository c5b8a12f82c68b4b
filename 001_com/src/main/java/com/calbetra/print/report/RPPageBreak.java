/*
 * Takes no height when measured; when drawn, it only asks its parent for a new page.
 */
package com.calbetra.print.report;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class RPPageBreak
	extends RPComponent
{
    public RPPageBreak (RPParent parent)
    {
        super(parent);
    }
    
    
    public int calculateHeight (Rectangle rect, Point curPos, Graphics gr)
    {
        return 0;
    }


	/**
		new page
		@throws RPException
	*/
	protected void draw()
		throws RPException
	{
		getNewPage(0); //neues Seite
	}
}
