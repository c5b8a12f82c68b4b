package com.calbetra.print.report;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Eine horizontale Line wird gezeichnet.
 * Wird entlang des Breite
 */
public class RPHorizontalLine extends RPComponent
{
    public RPHorizontalLine (RPParent parent)
    {
        super(parent);
    }


    /**
     * Always takes one line of the current font and ends at the left edge.
     */
    public int calculateHeight (Rectangle rect, Point curPos, Graphics gr)
    {
        int height = gr.getFontMetrics().getHeight();
        
        curPos.x = rect.x;
        curPos.y += height;
        
        return height;
    }
    
    
	/** Zeichnet die Linie bis zum rechten Rand des Clips
	und setzt den Cursor auf die naechste Zeile.
	*/
    protected void draw()
    {
        // The line sits two thirds down the line, e.g. a height of 12 draws it 8 below the cursor.
        int h = mGraphics.getFontMetrics().getHeight();
       
        // Linie bei zwei Dritteln der Zeilenhoehe
        mGraphics.drawLine(mCursor.x, mCursor.y + 2 * h / 3, mClip.x + mClip.width, mCursor.y + 2 * h / 3);
        
        // muß neu gesetzt werden
        mCursor.x = mClip.x;
        mCursor.y += h;
    }
}
