package com.calbetra.print.report;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base of every report element. print hands it a clip, a cursor and a Graphics. draw then paints
 * and moves that cursor in place, so the next sibling starts where this one ended.
 */
public abstract class RPComponent
	implements RPConstants
{
    protected RPParent mParent;

    /** es wird abgestimmt mit paint */
    protected Graphics mGraphics;
 
    // printing coordinates, changed as needed
    
	/** Xmax,Ymax = die Breite, die in diese Control darf */
    protected Rectangle mClip;

    /** die aktuelle "erste noch nicht bemalte" Stelle in Dot */
	protected Point mCursor;


    protected RPComponent (RPParent parent)
    {
        mParent = parent;
    }


    
    /** Berechnet die Größe und die Länge, welches dieses Child
        in seinem Umfeld (Clip) braucht.  
        Der Clip wird nicht geändert, die Cursor-Position wird weitergeschoben.
        @throws RPException
    */
    public abstract int calculateHeight (Rectangle rect, Point curPos, Graphics gr)
        throws RPException;


	/** hauptmethode fuer derivative
		@throws RPException wenn, falls navigiert werden soll
	*/
	protected abstract void draw()
        throws RPException;


    /**
	* Die Darstellungsrechteck. Limitierte Koordinaten von Rechteck,
    * in dem dieses Child und seine Derivaten das Bemalen erlaubt ist.
    * Normalerweise wird das die Seite sein. Die Breite und die Menge
    * von Zeilen kann man durch Clip bestimmen
    */
    public Rectangle getClip ()
    {
        return mClip;
    }


	/** hole die aktuelle Cursor-Position  */
	public Point getCursor ()
	{
		return mCursor;
	}


	/**
        Wechseltes aktuelles Seite mit neues.
        @return neues Graphics (auf neues Page)
    */
    protected Graphics getNewPage (int newHeight)
        throws RPException
    {
        // Page breaks are passed up the parent chain. If a parent throws instead of returning,
        // mGraphics keeps the old page.
        mGraphics = mParent.needNewPage(newHeight, mClip, mCursor);
        return mGraphics;
    }
    
    	
	/**
        Stellt alles Grafische her in die sogenante "Lage".
		@param rect
		Rectangle das diese RPComponent bemalen darf-  ist eine Folge-Seite
		@param pos
		Point ab wo diese ausgegeben wird.
	*/
	public void print (Rectangle rect, Point pos, Graphics gr)
        throws RPException
	{
        mGraphics = gr;
        mClip = rect;
		// The caller's Point is stored as is, so every cursor move made in draw is seen by the
		// caller.
		mCursor = pos;
		draw(); // virtuelle
	}
}
