/*
 * Holds an ordered list of report components and runs them one after another on one shared cursor,
 * both when measuring and when drawing. Requests for a new page go up to this container's own
 * parent. If a child's print throws, the container remembers that child and the font in use, so
 * the next draw skips ahead and resumes there. A partly filled last line is closed by moving the
 * cursor to the next line.
 */
package com.calbetra.print.report;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
* Enthaelt mehrere RPComponents und druckt sie nacheinander.
*/
public class RPContainer
extends RPComponent
implements RPParent
{
    private ArrayList<RPComponent> mComponents;

    /**
     * Child that was printing when an RPException left draw, or null when nothing is pending; the
     * next draw skips every child before it.
     */
    private RPComponent lastPrinterObject;
    private Font lastFont;
    
    public RPContainer (RPParent parent)
    {
        super(parent);
        mComponents = new ArrayList<RPComponent>();
    }
    

    public RPContainer (RPParent parent, int nObjs )
    {
        super(parent);
        mComponents = new ArrayList<RPComponent>(nObjs);
    }


    public void addObject (RPComponent o)
    {
        if (o != null)
            mComponents.add(o);
    }


    public int calculateHeight (Rectangle rect, Point curPos, Graphics gr)
        throws RPException
    {
        Font curFnt = gr.getFont();
        Point startPos = new Point(curPos);
        
        // Each child moves curPos in place, so the children are measured one after another from
        // the same cursor.
        for (Enumeration<RPComponent> e = Collections.enumeration(mComponents); e.hasMoreElements();) {
            RPComponent pobj = (RPComponent)e.nextElement();
            pobj.calculateHeight(rect, curPos, gr);
        }
        // Der CR
        if (curPos.x > rect.x) {
            curPos.x = rect.x;
            curPos.y += gr.getFontMetrics().getHeight();
        }
        
        gr.setFont(curFnt);
        
        return curPos.y - startPos.y;
    }
    
    
    
	protected void draw ()
	throws RPException
	{
	    Font curFnt = mGraphics.getFont();
	    
		for (Enumeration<RPComponent> e = Collections.enumeration(mComponents); e.hasMoreElements();) {
			RPComponent pobj = (RPComponent)e.nextElement();
			
			// nach einem Abbruch bis zum zuletzt unterbrochenen Objekt vorspulen
			if ((lastPrinterObject!=null) && (pobj!=lastPrinterObject)) 
			    continue;
					
			// A page or line break that threw is not run again on resume; the next child is taken
			// instead, or the resume state is cleared if the break was last.
			if ((lastPrinterObject instanceof RPPageBreak) || (lastPrinterObject instanceof RPLineBreak)) {
				if (e.hasMoreElements())
					pobj = (RPComponent) e.nextElement();
				else {
					lastPrinterObject = null;
					break;
				}
			}
			
			try{
				printRPComponent(pobj);
			}
			catch( RPException ex ){
			    // Saves the font active at the interruption for the resume, and restores the
			    // caller's font before passing the exception on.
			    lastFont = mGraphics.getFont();
			    mGraphics.setFont(curFnt);
			    throw ex;
			}
		}

		//falls das child nicht alles gemalt hat, dann
		// neue Zeile machen.
		if (mCursor.x > mClip.x) {
			mCursor.x = mClip.x;
			mCursor.y += mGraphics.getFontMetrics().getHeight();
		}		
		
		mGraphics.setFont(curFnt);
	}

	
	
	private void printRPComponent (RPComponent pobj) 
    throws RPException
	{
		if( lastPrinterObject != null )
			mGraphics.setFont(lastFont);
		
		// Set before print and cleared only after it returns, so it stays set exactly when the
		// child throws.
		lastPrinterObject = pobj;
		pobj.print(mClip, mCursor, mGraphics);		
		lastPrinterObject = null;		
	}
	
	
	/*---------------------------------------------
    |
    | impl interface RPParent
    |
    ---------------------------------------------*/
    
    
    /** RPContainer kann selbst kein Neues Seite machen. 
        Die uebernimmt das Parent */
    public int getCurrentPageNumber()
    {
        return mParent.getCurrentPageNumber();
    }
    

    /** Container schiebt zur Uebergeordnete. */
    public Graphics needNewPage (int newHeight, Rectangle rect, Point curPos)
        throws RPException
    {
        return getNewPage(newHeight);
    }  
    

    
}
