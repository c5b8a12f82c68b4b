/*
 * Draws one child inside an optional rectangle border, with the width taken from the clip or from
 * a count of spacing-character widths. The child is measured first to fix the frame height. When
 * that height does not fit below the cursor, the frame asks its own parent for a new page and
 * rebuilds the frame and child positions from the cursor. A child's own request for a new page is
 * refused with an RPException, so the child has to fit on one page. Afterwards the cursor goes to
 * the start of the line below the frame.
 */
package com.calbetra.print.report;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Erzeugt einen Innenraum mit Rahmen drum.
 * Der Inhalt kann alles sein, Text, Grafik, usw.
*/
public class RPFrame
	extends RPComponent
	implements RPParent, RPConstants
{
	private RPComponent mChild;
	private boolean mDrawBounds = true;
	private int mWidth;


	public RPFrame (RPParent parent)
	{
		this(parent, 0, true);
	}

    
	public RPFrame (RPParent parent, int width)
	{
		this(parent, width, true);
	}


	public RPFrame (RPParent parent, int width, boolean bounds)
	{
		super(parent);
		mDrawBounds = bounds;
		mWidth = width;
	}

    
    public int calculateHeight (Rectangle rect, Point curPos, Graphics gr) 
        throws RPException
    {        
        Point startPos = new Point(curPos);
    
        FontMetrics fm = gr.getFontMetrics(RPPrinter.getDefaultFont());
        // The horizontal border is two spacing-character widths and the vertical border is one
        // default-font line; e.g. a 3-dot character and a 10-dot line give 6 and 10.
        int hBorder = 2 * fm.charWidth(SPACING_CHAR);
        int vBorder = fm.getHeight();
        int ww = rect.width;
		
		// A nonzero width counts spacing characters, e.g. 20 characters at 3 dots give a 60-dot
		// frame.
		if (mWidth != 0) {
		    ww = mWidth * fm.charWidth(SPACING_CHAR);
		}

		Point fp = new Point(curPos.x, curPos.y); //framePosition
		// The frame starts at the cursor and reaches the clip bottom, so its height is the clip
		// height minus the space already used above the cursor.
		Rectangle fr = new Rectangle( curPos.x, curPos.y, ww, rect.height - (curPos.y - rect.y));
		
		Point cp;
		Rectangle cr;
		if (mDrawBounds) {
			cp = new Point(fp.x + hBorder, fp.y + vBorder);
			cr = new Rectangle(cp.x, cp.y, ww - 2 * hBorder, fr.height - 2 * vBorder);
		}
		else{
			cp = fp;
			cr = fr;
		}
		
        // Measures on a copy so that cp stays at the child start; the frame height becomes the
        // child height plus one vertical border above and one below.
        int childHeight = mChild.calculateHeight(cr, new Point(cp), gr);
		if (mDrawBounds) {
			fr.height = childHeight + 2 * vBorder;
		}
		else{
			fr.height = childHeight;
		}
         
        mChild.calculateHeight(cr, cp, gr);
        
        curPos.x = rect.x;
        curPos.y += fr.height;         
        
        return curPos.y - startPos.y;
    }
    
    
    
    /**
        Schiebt das Inhalt die gleiche Weise wie ein RPContainer.
        Wenn notwendig, schiebt ein neuer Seite ein.
        Ist ein Child so lange wie Clip, muss man das alles drucken.
    */
    protected void draw()
        throws RPException
    {			
		FontMetrics fm = mGraphics.getFontMetrics(RPPrinter.getDefaultFont());
		int hBorder = 2 * fm.charWidth(SPACING_CHAR);
        int vBorder = fm.getHeight();
        int ww = mClip.width;
		
		if (mWidth != 0) {
		    ww = mWidth * fm.charWidth(SPACING_CHAR);
		}

		Point fp = new Point(mCursor.x, mCursor.y); //framePosition
		Rectangle fr = new Rectangle( mCursor.x, mCursor.y, ww, mClip.height - (mCursor.y - mClip.y));
		
		Point cp;
		Rectangle cr;
		if (mDrawBounds) {
			cp = new Point( mCursor.x + hBorder, mCursor.y + vBorder);
			cr = new Rectangle( mCursor.x + hBorder, mCursor.y + vBorder, ww - 2 * hBorder, mClip.height - (mCursor.y - mClip.y) - 2 * vBorder);
		}
		else{
			cp = fp;
			cr = fr;
		}

		
        int childHeight = mChild.calculateHeight(cr, new Point(cp), mGraphics);
				
		if (mDrawBounds) {
			fr.height = childHeight + 2 * vBorder;
			// The child's area is cut to exactly its measured height.
			cr.height = childHeight;
		}
		else{
			fr.height = childHeight;
			cr.height = fr.height;
		}
		
		
        // ob die Groeße des Rahmens sicherlich im Clip lebt.        
        if (mCursor.y + fr.height > mClip.y + mClip.height)
        {
   			// The parent receives mCursor and mClip, so all frame and child positions below are
   			// rebuilt from mCursor after the call.
   			getNewPage(fr.height);
   			
			fp.x = mCursor.x;
   			fp.y = mCursor.y;
   			fr.x = fp.x;
   			fr.y = fp.y;
   			
			if (mDrawBounds) {
			 	cp.x = mCursor.x + hBorder;
				cp.y = mCursor.y + vBorder;
			}
			else{
				cp.x = fp.x;
				cp.y = fp.y;
			}
			cr.x = cp.x;
			cr.y = cp.y;
		}
		
		
		if (mDrawBounds) {
			// The border is drawn half a line below the frame top and half a line above its
			// bottom, and one dot narrower so that the right edge stays within ww.
			mGraphics.drawRect(fr.x, fr.y + vBorder / 2, fr.width - 1, fr.height - vBorder);
			mChild.print(cr, cp, mGraphics);
		}
		else{
    		mChild.print(cr, cp, mGraphics);
		}
		
		// The cursor moves down by the whole frame height, including both vertical borders when
		// they are drawn.
		mCursor.x = mClip.x;
		mCursor.y += fr.height;
		
    }
    
    
 
    /* --- impl interface RPParent ------------------------------------------ */
    
    public int getCurrentPageNumber()
    {
        return mParent.getCurrentPageNumber();
    }

    
	/**
		Ein Frame darf keinen Seitenumbruch durchfuehren.
		@throws RPException immer
    */
	public Graphics needNewPage (int newHeight, Rectangle rect, Point curPos)
		throws RPException
	{
		// A frame does not split across pages, so any new-page request from its child fails here.
		throw new RPException("Internal error: PrintfFrame cannot be page-breaked.");
	}

    
    public void setContent(RPComponent c)
    {
        mChild = c;
    }
}
