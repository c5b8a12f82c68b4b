package com.calbetra.print.report;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class RPLineBreak
	extends RPComponent
{
    public RPLineBreak (RPParent parent)
    {
        super(parent);
    }
    
    
    /**
     * Measuring never breaks a page; it only advances one line.
     */
    public int calculateHeight (Rectangle rect, Point curPos, Graphics gr)
    {
        int height = gr.getFontMetrics().getHeight();
        
        // Der CR
        curPos.x = rect.x;
        curPos.y += height;
        
        return height;
    }

    /** Newline-Handler
     * @throws RPException */
    protected void draw()
        throws RPException
    {
        // If the next line does not fit, a new page is requested and the cursor is not moved here.
        // Under RPPrinter this throws, and the container skips this break when it resumes.
        int height = mGraphics.getFontMetrics().getHeight();
        
        // Der CR; passt die Zeile nicht mehr auf die Seite, neue Seite anfordern
        if( mCursor.y + height > mClip.y + mClip.height) {
        	getNewPage(0); //neues Seite
        }
        else{
	        mCursor.x = mClip.x;
	        mCursor.y += height;
        }
    }
}
