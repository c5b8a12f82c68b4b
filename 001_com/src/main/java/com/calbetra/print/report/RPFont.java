package com.calbetra.print.report;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Dies erlaubt verschiedene Schriftarten in einem Report zu mischen.
 * Alles nachfolgende wird mit diesem Font gedruckt.
 */
public class RPFont
extends RPComponent
{        
    /**
     * Everything printed after this element in the same Graphics uses this font, until a container
     * restores its own.
     */
    private Font mFont;

    
    public RPFont (RPParent parent)
    {
        this (parent, RPPrinter.getDefaultFont());
    }
 
    
    public RPFont (RPParent parent, Font f)
    {
        super(parent);        
        mFont = f;
    }


    public int calculateHeight (Rectangle rect, Point curPos, Graphics gr)
    {
        // The old metrics must be read before setFont replaces the font.
        FontMetrics fmPrev = gr.getFontMetrics(); // Alter Font
        FontMetrics fmNew = gr.getFontMetrics(mFont); // Neuer Font
        gr.setFont(mFont); // Font einstellen.
               
        // Da die Groeßen unterschiedlich sind, muss man die Positions umstellen.
        int height = fmPrev.getHeight() - fmNew.getHeight();
        curPos.y += height;
        
        //TODO: es kann da mehr Sachen am Top geben, also bei welchen der 
        //Clip na.x rechts verschoben ist. Dort ist bei err der Cursor nicht
        //exakt am Seitenrand
        if (curPos.y < rect.y) {
            curPos.y = rect.y;
            return 0;
        }
        
        return height;
    }
    
    
	/** Stellt den neuen Font ein und passt die Cursor-Position
	* an die geaenderte Zeilenhoehe an.
	*/
    protected void draw() 
    {
        // Same order as in calculateHeight: read the old metrics, then set the new font.
        FontMetrics fmPrev = mGraphics.getFontMetrics(); // Alter Font
        FontMetrics fmNew = mGraphics.getFontMetrics(mFont); // Neuer Font
        mGraphics.setFont(mFont); // Font einstellen.
        
        // Da die Groeßen unterschiedlich sind, muss man die Positions umstellen.
        mCursor.y += (fmPrev.getHeight() - fmNew.getHeight());
        
        //TODO: es kann da mehr Sachen am Top geben, also bei welchen der 
        //Clip na.x rechts verschoben ist. Dort ist bei err der Cursor nicht
        //exakt am Seitenrand
        if (mCursor.y < mClip.y)
            mCursor.y = mClip.y;
    }

}
