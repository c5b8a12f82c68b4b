package com.calbetra.print.report;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A simple text line. Not word-wraped.
 */
public class RPSimpleText extends RPComponent
{
	protected int mAlignment;
	protected String mText;
	/**
	 * Create a new left-aligned text line.
	 * @param parent The text's container.
	 * @param text The text.
	 */
	public RPSimpleText(RPParent parent, String text)
	{
	    this(parent, text, 0);
	}
	
	/**
	 * Create a new text line.
	 * @param parent The text's container.
	 * @param text The text.
	 * @param alignment The alignment of this text. This must be one of:
	 * <dl>
	 * <dd>0 (left)</dd><dd>1 (right)</dd><dd>2 (center)</dd>
	 * </dl>
	 */
	public RPSimpleText(RPParent parent, String text, int alignment)
	{
		super(parent);
		// Null becomes an empty string, so measuring and drawing still work with a width of 0.
		if (text == null)
			mText = "";
		else
			mText = text;
		mAlignment = alignment;
	}

	/**
	 * @see com.calbetra.print.report.RPComponent#calculateHeight(Rectangle, Point, Graphics)
	 */
	public int calculateHeight(Rectangle clip, Point cursor, Graphics g)
	{
	    FontMetrics lMetrics = g.getFontMetrics();
		int lWidth = lMetrics.stringWidth(mText);
		// Only text that starts at the left edge begins a new line and adds height. Text that
		// follows on the same line does not.
		if (cursor.x == clip.x)
			cursor.y += lMetrics.getHeight();
		// An alignment outside 0 to 2 leaves the cursor unchanged.
		switch(mAlignment)
		{
			case 0:
				cursor.x += lWidth;
				break;
			case 1:
				cursor.x = clip.x + clip.width;
				break;
			case 2:
				// The cursor ends at the right end of the centred text. For example, with clip x
				// 0, width 200 and text 60, the text spans 70 to 130.
				cursor.x = clip.x + (clip.width - lWidth) / 2 + lWidth;
				break;
		}
		return lMetrics.getHeight();
	}
	
	/**
	 * @see com.calbetra.print.report.RPComponent#draw()
	 */
	protected void draw() throws RPException
	{
	    FontMetrics lMetrics = mGraphics.getFontMetrics();
		int lWidth = lMetrics.stringWidth(mText);
		switch(mAlignment)
		{
			case 0:
				// drawString takes the baseline, so y is offset by one line height below the
				// cursor.
				mGraphics.drawString(mText, mCursor.x, mCursor.y + lMetrics.getHeight());
				mCursor.x +=lWidth;
				break;
			case 1:
				mGraphics.drawString(mText, mClip.x + mClip.width - lWidth, 
						mCursor.y + lMetrics.getHeight());
				mCursor.x = mClip.x + mClip.width;
				break;
			case 2:
				mGraphics.drawString(mText, mClip.x + (mClip.width - lWidth) / 2, 
						mCursor.y + lMetrics.getHeight());
				mCursor.x = mClip.x + (mClip.width - lWidth) / 2 + lWidth;
				break;
		}
	}
}
