/*
 * Prints the parent's current page number, centered by default, with the prefix text and a space
 * in front when a prefix is set.
 */
package com.calbetra.print.report;

public class RPPageNumber extends RPSimpleText
{
    
	public RPPageNumber (RPParent parent){
		this(parent, null);
	}
	
	
	public RPPageNumber (RPParent parent, String vorPage){
		this(parent, vorPage, ALIGN_CENTER);
	}
	
	
	public RPPageNumber (RPParent parent, String vorPage, int align_direction)
	{
		super(parent, vorPage, align_direction);
	}


	/**
	 * Hier werden vorPage (wenn gibt) und Seite-Nummer erzeugt.
     * @throws RPException
	 */
	protected void draw() throws RPException
	{
		String lNumber = String.valueOf(mParent.getCurrentPageNumber());
		
		// The text is swapped only for this draw and restored in finally, so the prefix is kept
		// for later pages even if drawing throws.
		String lBackup = mText;
		
		try{
		     
			if( mText != null )
				lNumber = mText + " " + lNumber;
		
			mText = lNumber;
		
            // Baue String
    		super.draw();
		
         } 
         finally { 
    		mText = lBackup;
         }
	}
}
