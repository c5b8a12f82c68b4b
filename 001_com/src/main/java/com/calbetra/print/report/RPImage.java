package com.calbetra.print.report;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * Observes its own image. The constructor can block until the width and height are known.
 */
public class RPImage extends RPComponent implements ImageObserver
{
    private Image mImage;
    private int mImageWidth;
    private int mImageHeight;
       
    public RPImage (RPParent parent, Image img)
    {
        super(parent);
        mImage = img;
        // Each call may wait() on this until imageUpdate calls notifyAll. If woken early, the
        // value is then taken from imageUpdate's WIDTH and HEIGHT flags.
        setupWidth();
        setupHeight();
    }
    
    
    public synchronized int calculateHeight (Rectangle rect, Point curPos, Graphics gr)
    {        
        int charHeight = gr.getFontMetrics().getHeight();
        curPos.x += mImageWidth;
        // x moves past the image. y drops by the image height minus one line, since the next line
        // break adds that line. E.g. 50 and 12 give 38; an image shorter than a line leaves y
        // unchanged.
        curPos.y += (mImageHeight>=charHeight)? mImageHeight-charHeight : 0;
        return mImageHeight; 
    }
    
    
	protected synchronized void draw()
    {
    	// drawImage returns false until the image is complete, and the loop waits for imageUpdate
    	// until then, or stops if loading fails. Any exception is dropped, leaving the cursor unmoved.
    	try{
			//drawImage laueft solange nicht fertig wird.
			while( !mGraphics.drawImage(mImage, mCursor.x, mCursor.y, this) )
			{
				if( (Toolkit.getDefaultToolkit().checkImage(mImage, -1, -1, null) & (ERROR | ABORT)) != 0 )
					return;
				wait();
			}
			
	        int charHeight = mGraphics.getFontMetrics().getHeight();
	        mCursor.x += mImageWidth;
	        mCursor.y += (mImageHeight>=charHeight)? mImageHeight-charHeight : 0;    		
    	} catch( InterruptedException e ){
    		Thread.currentThread().interrupt();
    	} catch( Exception ex ){}
    }
    
    
    /* --- implements interface ImageObserver ---------------------------------*/
    
    
    /**
        Es ueberprueft ob die Information vollstaendig erlaubt.
        Von drawImage rufendet
        
        @param infoflags
        @see ImageObserver
    */
    public synchronized boolean imageUpdate (Image img,
                                             int infoflags,
                                             int x, int y,
                                             int width, int height)
	{
		boolean bRet = true;
		
		// Returning false stops updates for images other than this one.
		if (img != mImage) return false; // Unerechtig

		if( (infoflags & WIDTH) != 0 )
			mImageWidth = width;

		if( (infoflags & HEIGHT) != 0 )
			mImageHeight = height;

		// False tells AWT that no further updates are wanted: on error, or once the whole image or
		// a frame has arrived.
		if( ((infoflags & ImageObserver.ERROR) != 0) )
			bRet = false;

		if( ((infoflags & ALLBITS) != 0) )
			bRet = false;

		if( ((infoflags & FRAMEBITS) != 0) )
			bRet = false;

		// Wakes the constructor waiting in setupWidth or setupHeight.
		this.notifyAll(); // wegen wait in setUpHeight und setUpWidth
				
		return bRet;
    }




    
    /*----------------------------------------------------------------
    |
    | Helpers 
    |
    ----------------------------------------------------------------*/    
    
    
    private synchronized void setupHeight()
    {
        int height = mImage.getHeight(this);
        
		// -1 means the height is not known yet.
		if (height == -1) { 
			try {
				wait (); // bis sich das Image-Information von imageUpdate ankommt
			} catch (InterruptedException e) {
				// The interrupt flag is restored so callers still see it.
				Thread.currentThread().interrupt();
			}
            
            return;
        }
        
        mImageHeight = height;
    }
    
    
    private synchronized void setupWidth()
    {
        int width = mImage.getWidth(this);
        
		if (width == -1) { 
			try {
				wait (); // bis sich das Image-Information von imageUpdate ankommt
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
            
            return;
        }
        
        mImageWidth = width;
    }

}
